/*
 * Implemented by Button: focusChanged sets the highlight, isFocuzed reads it.
 */
package com.engine.view;

public interface Focus{
	void focusChanged(boolean b);
	boolean isFocuzed();
}
