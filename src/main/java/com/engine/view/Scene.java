package com.engine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;

import com.engine.config.Config;

/**
 * Shows a Screen: paints its Paintable in design coordinates scaled to this view, and again while
 * it is on screen; its keys go to the Screen's KeyPressed.
 */
public class Scene extends View{
	private Screen screen;
	/**
	 * Volatile so a thread other than the one attaching the view sees the change.
	 */
	private volatile boolean running;
	
	public Scene(Context context,Screen screen){
		super(context);
		this.screen=screen;
	}
	
	@Override
	protected void onAttachedToWindow(){
		super.onAttachedToWindow();
		running=true;
	}
	
	@Override
	protected void onDetachedFromWindow(){
		running=false;
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onDraw(Canvas g){
		g.save();
		// Axes scale separately, so art stretches to fill: a 1280-wide view gives 2/3 on x.
		g.scale(getWidth()/(float)Config.width,getHeight()/(float)Config.height);
		screen.getPaintable().paint(g);
		g.restore();
		// Drawing asks for the next frame only while attached, so a replaced scene stops painting.
		if(running){
			invalidate();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// The result decides whether Base falls back to the activity's default.
		return screen.getKeyPressed().keyPressed(keyCode,event);
	}
	
	/** True while this scene is the content on screen. */
	public boolean isRunning(){
		return running;
	}
}
