package com.engine.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.engine.view.Scene;
import com.engine.view.Screen;

/**
 * The activity a game runs in: one content view at a time, which gets the keys.
 */
public class Base extends Activity{
	private static Base instance;
	private Scene scene;
	private View content;
	
	public static Base getInstance(){
		return instance;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Static so ImageCache and Axis can reach assets and metrics. It must be set before any
		// image load or scaling, and it refers to the last activity created.
		instance=this;
	}
	
	@Override
	public void setContentView(View view){
		content=view;
		super.setContentView(view);
	}
	
	public void setCurScreen(Screen screen){
		// Each screen gets a fresh Scene, and getScene returns that Scene.
		scene=new Scene(this,screen);
		setContentView(scene);
	}
	
	public Scene getScene(){
		return scene;
	}
	
	/** Keys that no focused view took go to the content on screen. */
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// When the content refuses the key, or nothing is shown, the activity's default handling
		// runs.
		return content!=null && content.onKeyDown(keyCode,event) || super.onKeyDown(keyCode,event);
	}
	
	public void quit(){
		finish();
	}
}
