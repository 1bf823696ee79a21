package com.obvovan.entity;

import com.engine.map.MapObj;
import com.engine.map.ObjectLayer;

/**
 * The baddy: costs a life, stuns the role and scrolls the map back. A stunned role passes.
 */
public class Animal extends MapObj{
	public Animal(ObjectLayer layer){
		super(layer);
		img="yx_baddy.png";
	}
	
	@Override
	public void hit(MapObj o){
		Role role=(Role)o;
		// hit runs on every tick of overlap. The stun makes one contact cost one life.
		if(!role.isStun()){
			role.setStun(true);
			role.getGame().backScroll();
			role.hurt();
		}
	}
}
