/*
 * Takes one touch event and returns whether it handled it.
 */
package com.engine.view;

import android.view.MotionEvent;

public interface Touched{
	boolean touched(MotionEvent me);
}
