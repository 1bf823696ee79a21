package com.engine.view;

/**
 * What a Scene shows and where its keys go.
 */
public interface Screen{
	/**
	 * Both are asked on every draw or key, so they may change between calls.
	 */
	Paintable getPaintable();
	KeyPressed getKeyPressed();
}
