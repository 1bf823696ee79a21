/*
 * Worth SCORE points on contact. take hides it so it scores once, and no coin is counted.
 */
package com.obvovan.entity;

import com.engine.map.MapObj;
import com.engine.map.ObjectLayer;

public class Star extends MapObj{
	public static final int SCORE=50;
	
	public Star(ObjectLayer layer){
		super(layer);
		img="yx_star.png";
		score=SCORE;
	}
	
	@Override
	public void hit(MapObj o){
		((Role)o).take(this);
	}
}
