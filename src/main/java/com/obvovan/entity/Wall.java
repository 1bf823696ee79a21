package com.obvovan.entity;

import com.engine.map.MapObj;
import com.engine.map.ObjectLayer;

/**
 * Solid: the role stands on it and can't pass through it.
 */
public class Wall extends MapObj{
	public Wall(ObjectLayer layer){
		super(layer);
		img="yx_wall.png";
		// While live, blocked() treats it like ground.
		solid=true;
	}
}
