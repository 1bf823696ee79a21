package com.engine.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.engine.cache.ImageCache;
import com.engine.config.Config;
import com.engine.factory.Factory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * A level in Tiled's JSON layout: one tile layer, whose non-zero tiles are solid ground, and
 * object layers, each object made by the Factory from its type. The view scrolls over it.
 */
public class TileMap{
	private int w,h,tw,th;
	private int[] data;
	private String tiles;
	private ArrayList<MapObj> objs=new ArrayList<MapObj>();
	private int vx,vy;
	private Rect src=new Rect();
	private Rect dst=new Rect();
	
	public static TileMap load(Context context,String path,Factory factory){
		try(InputStream in=context.getAssets().open(path)){
			JSONObject json=new JSONObject(new String(in.readAllBytes(),"UTF-8"));
			TileMap map=new TileMap();
			map.w=json.getInt("width");
			map.h=json.getInt("height");
			map.tw=json.getInt("tilewidth");
			map.th=json.getInt("tileheight");
			// Only the first tileset is read. Paint takes its image as one row of tiles, with gid
			// n at column n-1.
			map.tiles=json.getJSONArray("tilesets").getJSONObject(0).getString("image");
			JSONArray ls=json.getJSONArray("layers");
			for(int i=0;i<ls.length();i++){
				JSONObject l=ls.getJSONObject(i);
				// With more than one tile layer, the last one wins.
				if(l.getString("type").equals("tilelayer")){
					JSONArray d=l.getJSONArray("data");
					map.data=new int[d.length()];
					for(int j=0;j<d.length();j++){
						map.data[j]=d.getInt(j);
					}
				}else if(l.getString("type").equals("objectgroup")){
					ObjectLayer layer=new ObjectLayer();
					JSONArray os=l.getJSONArray("objects");
					for(int j=0;j<os.length();j++){
						JSONObject o=os.getJSONObject(j);
						// The object is made before its fields are set. A name overrides the
						// constructor's image, and no name keeps it.
						MapObj obj=factory.createObject(o.getString("type"),layer);
						obj.type=o.getString("type");
						obj.x=o.getInt("x");
						obj.y=o.getInt("y");
						// A missing width or height gives 0, and such a box blocks and overlaps
						// nothing.
						obj.w=o.optInt("width");
						obj.h=o.optInt("height");
						// A plain object such as the flag names its own image.
						obj.img=o.optString("name",obj.img);
					}
					map.objs.addAll(layer.objs);
				}
			}
			return map;
		}catch(Exception e){
			// Any I/O or JSON error is rethrown unchecked, with the path as the message.
			throw new RuntimeException(path,e);
		}
	}
	
	/** Moves a canvas from screen to map pixels. */
	public void translate(Canvas g){
		g.translate(-vx,-vy);
	}
	
	public void paint(Canvas g){
		g.save();
		translate(g);
		Bitmap img=ImageCache.load(tiles);
		for(int r=0;r<h;r++){
			// Only columns meeting the design width from vx are drawn. With vx 100 and tw 64, that
			// is columns 1 through 31, since 32*64 is not below 2020.
			for(int c=vx/tw;c<w && c*tw<vx+Config.width;c++){
				// Data is row-major, w cells per row.
				int gid=data[r*w+c];
				if(gid!=0){
					// With tw 64, gid 3 takes x 128 to 192 of the tileset.
					src.set((gid-1)*tw,0,gid*tw,th);
					dst.set(c*tw,r*th,c*tw+tw,r*th+th);
					g.drawBitmap(img,src,dst,null);
				}
			}
		}
		for(MapObj o:objs){
			// Culled horizontally only. Every live object in the visible columns is drawn.
			if(o.live && o.x<vx+Config.width && o.x+o.w>vx){
				o.paint(g);
			}
		}
		g.restore();
	}
	
	/** Lets each live object that the role overlaps act on it. */
	public void update(MapObj role){
		for(MapObj o:objs){
			if(o.live && o.overlaps(role)){
				o.hit(role);
			}
		}
	}
	
	/** True when m meets a ground tile or a live solid object. */
	public boolean blocked(MapObj m){
		// floorDiv keeps negative coordinates on the row above 0, and the clamps treat cells
		// outside the map as open. With y -10, h 96 and th 64, rows 0 to 1 are checked. The -1
		// matches the exclusive edge in overlaps.
		for(int r=Math.max(0,Math.floorDiv(m.y,th));r<=Math.floorDiv(m.y+m.h-1,th) && r<h;r++){
			for(int c=Math.max(0,Math.floorDiv(m.x,tw));c<=Math.floorDiv(m.x+m.w-1,tw) && c<w;c++){
				if(data[r*w+c]!=0){
					return true;
				}
			}
		}
		for(MapObj o:objs){
			if(o.live && o.solid && o.overlaps(m)){
				return true;
			}
		}
		return false;
	}
	
	/** The first object of a type, or null. */
	public MapObj find(String type){
		for(MapObj o:objs){
			// type must be non-null, while objects without a type are just skipped.
			if(type.equals(o.type)){
				return o;
			}
		}
		return null;
	}
	
	/**
	 * Moves the view, within 0 and the map's size less two screen widths (one screen high); true
	 * once the view stands at the end.
	 */
	public boolean scroll(int dx,int dy){
		// Eighty 64-pixel tiles give 5120-3840=1280. A map under two screens wide gives a negative
		// max, so vx stays 0 and this never returns true.
		int max=w*tw-Config.width*2;
		vx=Math.max(0,Math.min(max,vx+dx));
		// A map shorter than the design height keeps vy at 0.
		vy=Math.max(0,Math.min(h*th-Config.height,vy+dy));
		return vx==max;
	}
	
	public void restart(){
		// Only the view resets. Objects keep their live flags.
		vx=0;
		vy=0;
	}
	
	/** The sum of the scores the objects hold, taken or not. */
	public int getScore(){
		// Taken items still count, so this is the level's full total: 6*10+50 for lv1.
		int n=0;
		for(MapObj o:objs){
			n+=o.score;
		}
		return n;
	}
	
	/** Where the level's "_start" object stands. */
	public Point getInitLoc(){
		// A level without "_start" throws NullPointerException here.
		MapObj o=find("_start");
		return new Point(o.x,o.y);
	}
	
	public int getVx(){
		return vx;
	}
	
	public int getW(){
		return w;
	}
	
	public int getH(){
		return h;
	}
	
	public int getTw(){
		return tw;
	}
	
	public int getTh(){
		return th;
	}
}
