/*
 * Scene's keys land here; false lets Base apply default handling.
 */
package com.engine.view;

import android.view.KeyEvent;

public interface KeyPressed{
	boolean keyPressed(int keyCode,KeyEvent msg);
}
