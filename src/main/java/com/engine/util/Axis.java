package com.engine.util;

import android.util.DisplayMetrics;

import com.engine.activity.Base;
import com.engine.config.Config;

/**
 * Turns design lengths into the screen's pixels.
 */
public class Axis{
	private static DisplayMetrics dm(){
		return Base.getInstance().getResources().getDisplayMetrics();
	}
	
	public static int scaleX(int n){
		// Multiplying first keeps precision: 960 on a 1280-pixel width gives 640.
		return n*dm().widthPixels/Config.width;
	}
	
	public static int scaleY(int n){
		return n*dm().heightPixels/Config.height;
	}
	
	/** The same factor on both axes, the smaller one, so art keeps its shape and fits. */
	public static int scale(int n){
		// Each axis is scaled and rounded down first, then the smaller result is kept.
		return Math.min(scaleX(n),scaleY(n));
	}
}
