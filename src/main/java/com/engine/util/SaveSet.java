/*
 * Reads and writes strings in the private shared preferences file "save". get gives null for a key
 * never saved, and save writes through apply.
 */
package com.engine.util;

import android.content.Context;

/**
 * Strings kept across starts.
 */
public class SaveSet{
	public static String get(Context context,String key){
		return context.getSharedPreferences("save",Context.MODE_PRIVATE).getString(key,null);
	}
	
	public static void save(Context context,String key,String value){
		context.getSharedPreferences("save",Context.MODE_PRIVATE).edit().putString(key,value).apply();
	}
}
