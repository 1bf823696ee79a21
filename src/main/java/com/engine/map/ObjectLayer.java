package com.engine.map;

import java.util.ArrayList;

/**
 * An object layer of a level file: its objects, in file order.
 */
public class ObjectLayer{
	/**
	 * MapObj's constructor appends, so the order is the order in which objects are made.
	 */
	public final ArrayList<MapObj> objs=new ArrayList<MapObj>();
}
