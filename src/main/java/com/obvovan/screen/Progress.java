/*
 * Draws the bottom progress bar and a marker whose position along the bar follows the map's vx.
 * setMap must be called before painting, because it sets max from the map's w and tw and the
 * screen width.
 */
package com.obvovan.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.engine.cache.ImageCache;
import com.engine.config.Config;
import com.engine.map.TileMap;
import com.engine.view.Paintable;

public class Progress implements Paintable{
	private TileMap map;
	private int max;
	private final int s=-20;
	private final int e=851;
	private Rect dst=new Rect();
	public Progress(){}
	@Override
	public void paint(Canvas g) {
		Bitmap img=ImageCache.load("yx_progressbar.png");
		dst.left=(Config.width-908)/2;
		dst.top=1025;
		dst.right=dst.left+908;
		dst.bottom=dst.top+39;
		g.drawBitmap(img, null, dst, null);
		
		img=ImageCache.load("yx_progressbar_jc.png");
		// The marker offset scales vx onto 838 pixels of track, plus s; for example, vx at half of
		// max puts the marker 419 pixels along before that shift.
		dst.left=(Config.width-908)/2+s+map.getVx()*838/max;
		dst.top=965;
		dst.right=dst.left+58;
		dst.bottom=dst.top+106;
		g.drawBitmap(img, null, dst, null);
	}
	
	public int getMax() {
		return max;
	}
	public void setMax(int max) {
		this.max = max;
	}
	public TileMap getMap() {
		return map;
	}
	public void setMap(TileMap map) {
		this.map = map;
		max=map.getW()*map.getTw()-Config.width*2;
	}
	
	
}
