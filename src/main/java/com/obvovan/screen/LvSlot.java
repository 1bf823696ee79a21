/*
 * Draws one tile of the level-select grid, whose look depends on saved progress read once in the
 * constructor. Level 1 is always unlocked. Any other level up to Game.maxLv unlocks when the
 * previous level has a saved star entry. Levels above maxLv are always locked and use the off
 * images. Unlocked slots show the level number and three stars, filled up to the saved count.
 * Locked slots show a padlock and a lock or bonus banner.
 */
package com.obvovan.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.engine.cache.ImageCache;
import com.engine.util.Axis;
import com.engine.util.SaveSet;
import com.engine.view.Focus;

public class LvSlot extends View implements Focus{
	/**
	 * Set through focusChanged, which also redraws; the plain setters below do not invalidate.
	 */
	private boolean focuzed;
	private Rect dst;
	private Rect src;
	private int lv;
	private boolean locked;
	/**
	 * Best stars saved for this level, or 0 when the level has no entry.
	 */
	private int star;
	private boolean bonus;
	
	public LvSlot(Context context,int lv) {
		super(context);
		dst=new Rect();
		src=new Rect();
		this.lv=lv;
		if(lv==1){
			locked=false;
		}else if(lv>Game.maxLv){
			locked=true;
		}else{
			String str=SaveSet.get(context, "lv"+(lv-1));
			if(str!=null){
				locked=false;
			}else{
				locked=true;
			}
		}
		String pass=SaveSet.get(context, "lv"+lv);
		star=pass==null?0:Integer.parseInt(pass);
		// Levels 5 and 10 carry the bonus banner, which is shown only while the slot is locked.
		if(lv==5 || lv==10){
			bonus=true;
		}else{
			bonus=false;
		}
	}
	
	@Override
	protected void onDraw(Canvas g){
		Bitmap img;
		if(lv>Game.maxLv){
			img=ImageCache.load("guanka_off.png");
		}else{
			if(focuzed){
				img=ImageCache.load("guanka_bg_on.png");
			}else{
				img=ImageCache.load("guanka_bg.png");
			}
		}
		// Each image is sized with Axis.scale and centred horizontally by halving the leftover
		// width.
		dst.left=(super.getWidth()-Axis.scale(262))/2;
		dst.top=0;
		dst.right=dst.left+Axis.scale(262);
		dst.bottom=dst.top+Axis.scale(250);
		g.drawBitmap(img, null, dst, null);
		
		if(locked){
			if(lv>Game.maxLv){
				img=ImageCache.load("guanka_suo_off.png");
			}else{
				img=ImageCache.load("guanka_suo.png");
			}
			dst.left=(super.getWidth()-Axis.scale(196))/2;
			dst.top=Axis.scale(40);
			dst.right=dst.left+Axis.scale(196);
			dst.bottom=dst.top+Axis.scale(177);
			g.drawBitmap(img, null, dst, null);
		}else{
			drawNum(g,super.getWidth()/2,Axis.scale(80),lv);
			
			img=ImageCache.load("guanka_star2.png");
			for(int i=0;i<star;i++){
				// Three star cells, each scale(66) wide plus a 10-pixel gap, are centred as a row.
				// Filled stars take the first star cells and empty ones the rest, so a value of 2
				// draws two filled stars and one empty star.
				dst.left=(super.getWidth()-(Axis.scale(66)+10)*3)/2+(Axis.scale(66)+10)*i;
				dst.top=super.getHeight()-Axis.scale(68);
				dst.right=dst.left+Axis.scale(66);
				dst.bottom=dst.top+Axis.scale(57);
				g.drawBitmap(img, null, dst, null);
			}
			
			img=ImageCache.load("guanka_star1.png");
			for(int i=star;i<3;i++){
				dst.left=(super.getWidth()-(Axis.scale(66)+10)*3)/2+(Axis.scale(66)+10)*i;
				dst.top=super.getHeight()-Axis.scale(68);
				dst.right=dst.left+Axis.scale(66);
				dst.bottom=dst.top+Axis.scale(57);
				g.drawBitmap(img, null, dst, null);
			}
		}
		
		if(bonus && locked){
			if(lv>Game.maxLv){
				img=ImageCache.load("guanka_bonus_off.png");
			}else{
				img=ImageCache.load("guanka_bonus.png");
			}
			dst.left=(super.getWidth()-Axis.scale(260))/2;
			dst.top=super.getHeight()-Axis.scale(68);
			dst.right=dst.left+Axis.scale(260);
			dst.bottom=dst.top+Axis.scale(68);
			g.drawBitmap(img, null, dst,null);
		}else if(locked){
			if(lv>Game.maxLv){
				img=ImageCache.load("guanka_lock_off.png");
			}else{
				img=ImageCache.load("guanka_lock.png");
			}
			dst.left=(super.getWidth()-Axis.scale(240))/2;
			dst.top=super.getHeight()-Axis.scale(57);
			dst.right=dst.left+Axis.scale(240);
			dst.bottom=dst.top+Axis.scale(57);
			g.drawBitmap(img, null, dst,null);
		}
	}
	
	private void drawNum(Canvas g,int x,int y,int n){
		String str=String.valueOf(n);
		// Shifts x left by half the total digit width so the number is centred on x; for example,
		// level 12 moves back by one digit width.
		x=x-Axis.scale(81)*str.length()/2;
		Bitmap img=ImageCache.load("guanka_number.png");
		for(int i=0;i<str.length();i++){
			dst.left=x+Axis.scale(81)*i;
			dst.top=y;
			dst.right=dst.left+Axis.scale(81);
			dst.bottom=dst.top+Axis.scale(101);
			// A digit character minus '0' gives the cell index in the 81-pixel-wide digit strip.
			int j=str.charAt(i)-'0';
			src.left=j*81;src.top=0;src.right=src.left+81;src.bottom=101;
			g.drawBitmap(img, src, dst, null);
		}
	}
	
	public void setLv(int lv) {
		this.lv = lv;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setBonus(boolean bonus) {
		this.bonus = bonus;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getLv() {
		return lv;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isBonus() {
		return bonus;
	}

	public int getStar() {
		return star;
	}

	@Override
	public void focusChanged(boolean b) {
		this.focuzed=b;
		this.invalidate();
	}

	@Override
	public boolean isFocuzed() {
		return this.focuzed;
	}
}
