package com.engine.animation;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.engine.cache.ImageCache;
import com.engine.map.TileMap;

/**
 * An image rising from a map position over a number of frames; end() runs after the last one.
 */
public class Animation{
	private TileMap map;
	private String img;
	private Rect dst;
	private int frames;
	private int frame;
	
	public Animation(TileMap map,String img,int x,int y,int w,int h,int frames){
		this.map=map;
		this.img=img;
		this.dst=new Rect(x,y,x+w,y+h);
		this.frames=frames;
	}
	
	public void paint(Canvas g){
		g.save();
		map.translate(g);
		// The image rises 16 design pixels per frame, so frame 5 is drawn 80 pixels above the
		// start.
		g.translate(0,-frame*16);
		g.drawBitmap(ImageCache.load(img),null,dst,null);
		g.restore();
	}
	
	public void update(){
		// end() runs once, when frame first equals frames. With frames 0 or less it never runs.
		if(++frame==frames){
			end();
		}
	}
	
	protected void end(){}
}
