/*
 * Scene calls paint each frame on a canvas scaled to design size.
 */
package com.engine.view;

import android.graphics.Canvas;

public interface Paintable{
	void paint(Canvas g);
}
