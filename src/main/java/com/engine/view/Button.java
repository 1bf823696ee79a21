/*
 * A View that also implements Focus. A focus owner calls focusChanged, and onDraw scales each
 * named image from ImageCache to the view's current size.
 */
package com.engine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.engine.cache.ImageCache;

/**
 * Draws its back image, and its front image over it while focused.
 */
public class Button extends View implements Focus{
	private String back;
	private String front;
	private boolean focuzed;
	/**
	 * Reused on every draw, so onDraw allocates nothing.
	 */
	private Rect dst=new Rect();
	
	public Button(Context context){
		super(context);
	}
	
	public void setBack(String back){
		this.back=back;
	}
	
	public void setFront(String front){
		this.front=front;
	}
	
	@Override
	protected void onDraw(Canvas g){
		dst.set(0,0,getWidth(),getHeight());
		g.drawBitmap(ImageCache.load(back),null,dst,null);
		if(focuzed){
			g.drawBitmap(ImageCache.load(front),null,dst,null);
		}
	}
	
	@Override
	public void focusChanged(boolean b){
		this.focuzed=b;
		// Redraws at once, so the front image appears or vanishes with the focus change.
		invalidate();
	}
	
	@Override
	public boolean isFocuzed(){
		return focuzed;
	}
}
