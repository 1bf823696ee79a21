/*
 * Maps a type string from a level file to a game entity: coin, star, baddy and wall get their own
 * classes, and any other type becomes a plain MapObj on the layer.
 */
package com.obvovan.factory;

import com.engine.factory.Factory;
import com.engine.map.MapObj;
import com.engine.map.ObjectLayer;
import com.obvovan.entity.Animal;
import com.obvovan.entity.Coin;
import com.obvovan.entity.Star;
import com.obvovan.entity.Wall;

public class GameFactory implements Factory{
	@Override
	public MapObj createObject(String type,ObjectLayer layer){
		return type.equals("_coin")?new Coin(layer):
			   type.equals("_star")?new Star(layer):
			   type.equals("_baddy")?new Animal(layer):
			   type.equals("_wall")?new Wall(layer):
			   new MapObj(layer);
	}
}
