/*
 * setImg stores the asset name and invalidates. onDraw looks the bitmap up in ImageCache on every
 * draw and scales it into a reused rect the size of the view.
 */
package com.engine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.engine.cache.ImageCache;

/**
 * Draws one asset image over its whole area.
 */
public class Image extends View{
	private String img;
	private Rect dst=new Rect();
	
	public Image(Context context){
		super(context);
	}
	
	public void setImg(String img){
		this.img=img;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas g){
		dst.set(0,0,getWidth(),getHeight());
		g.drawBitmap(ImageCache.load(img),null,dst,null);
	}
}
