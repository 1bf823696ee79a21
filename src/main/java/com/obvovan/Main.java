package com.obvovan;

import android.os.Bundle;

import com.engine.activity.Base;
import com.obvovan.screen.Start;

/**
 * The launcher activity: opens the title screen.
 */
public class Main extends Base{
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The title screen goes in directly, not through setCurScreen, so getScene has no Scene
		// until a Screen is shown.
		setContentView(new Start(this));
	}
}
