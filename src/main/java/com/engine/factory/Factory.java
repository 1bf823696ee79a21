package com.engine.factory;

import com.engine.map.MapObj;
import com.engine.map.ObjectLayer;

/**
 * Makes the object for a type named in a level file.
 */
public interface Factory{
	/**
	 * Must not return null, since the loader then sets type, position, size and image on the
	 * result.
	 */
	MapObj createObject(String type,ObjectLayer layer);
}
