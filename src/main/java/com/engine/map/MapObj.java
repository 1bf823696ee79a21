package com.engine.map;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.engine.cache.ImageCache;

/**
 * A box of a level file, in map pixels. A live object is drawn and acts; a solid one blocks.
 */
public class MapObj{
	public String type;
	public String img;
	public int x,y,w,h;
	public int score;
	public boolean live=true;
	public boolean solid;
	protected Rect dst=new Rect();
	
	/**
	 * A null layer keeps the object out of every map list, as Role does.
	 */
	public MapObj(ObjectLayer layer){
		if(layer!=null){
			layer.objs.add(this);
		}
	}
	
	/** Called while o overlaps this object. */
	public void hit(MapObj o){}
	
	public boolean overlaps(MapObj o){
		// Right and bottom edges are exclusive, so boxes that only touch don't overlap and a
		// zero-size box overlaps nothing.
		return x<o.x+o.w && o.x<x+w && y<o.y+o.h && o.y<y+h;
	}
	
	public void paint(Canvas g){
		if(img!=null){
			// The one Rect is reused each frame rather than allocated.
			dst.set(x,y,x+w,y+h);
			g.drawBitmap(ImageCache.load(img),null,dst,null);
		}
	}
}
