package com.engine.uifactory;

import android.widget.RelativeLayout;

import com.engine.util.Axis;

public class UIFactory{
	/**
	 * Layout params at design position x, y, sized w by h; uniform sizes through Axis.scale, else
	 * each axis on its own.
	 */
	public static RelativeLayout.LayoutParams createRelativeLayoutParams(int x,int y,int w,int h,boolean uniform){
		// With uniform on, both sizes take the smaller factor: on 1280x1080, w 300 becomes 200.
		// Margins stay per axis.
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(uniform?Axis.scale(w):Axis.scaleX(w),uniform?Axis.scale(h):Axis.scaleY(h));
		lp.leftMargin=Axis.scaleX(x);
		lp.topMargin=Axis.scaleY(y);
		return lp;
	}
}
