package com.engine.config;

/**
 * Design size: every coordinate the screens give is in this space.
 */
public class Config{
	/**
	 * Positions, the tile culling width and the scroll limits are in these units.
	 */
	public static final int width=1920;
	public static final int height=1080;
}
