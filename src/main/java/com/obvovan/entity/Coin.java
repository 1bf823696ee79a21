/*
 * Worth SCORE points on contact. take hides it, so it counts once, and the role's coin tally
 * rises.
 */
package com.obvovan.entity;

import com.engine.map.MapObj;
import com.engine.map.ObjectLayer;

public class Coin extends MapObj{
	public static final int SCORE=10;
	
	public Coin(ObjectLayer layer){
		super(layer);
		img="yx_coin.png";
		score=SCORE;
	}
	
	@Override
	public void hit(MapObj o){
		Role role=(Role)o;
		role.take(this);
		role.addCoin();
	}
}
