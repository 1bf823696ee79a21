/*
 * Keeps decoded asset bitmaps in a static map keyed by file name. load is synchronized, so two
 * first calls for one name decode it only once. Assets are opened through the running Base
 * activity.
 */
package com.engine.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.engine.activity.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Asset images, each decoded once.
 */
public class ImageCache{
	private static final HashMap<String,Bitmap> imgs=new HashMap<String,Bitmap>();
	
	public static synchronized Bitmap load(String name){
		Bitmap img=imgs.get(name);
		if(img==null){
			try(InputStream in=Base.getInstance().getAssets().open(name)){
				img=BitmapFactory.decodeStream(in);
			}catch(IOException e){
				// An asset that can't be opened fails unchecked, carrying its name.
				throw new RuntimeException(name,e);
			}
			imgs.put(name,img);
		}
		return img;
	}
}
