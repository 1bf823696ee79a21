package com.obvovan.entity;

import android.graphics.Canvas;
import android.graphics.Point;

import com.engine.animation.Animation;
import com.engine.map.MapObj;
import com.engine.map.TileMap;
import com.obvovan.screen.Game;

/**
 * The player. It keeps its place on screen while the map scrolls, then walks on to the flag.
 * Speeds are in pixels per tick.
 */
public class Role extends MapObj{
	/**
	 * Gravity adds 10 to vy each tick. A jump from the ground sets -60, and in the air -30 per
	 * press, so the role can keep climbing.
	 */
	private static final int GRAVITY=10;
	private static final int JUMP=60;
	private static final int FLY=30;
	private static final int WALK=32;
	private Game game;
	private TileMap map;
	private MapObj flag;
	/**
	 * Offset from the view's left edge, which the role holds while the map scrolls.
	 */
	private int sx;
	private int vy;
	private boolean ground;
	private boolean running;
	/**
	 * Volatile so a change on one thread shows on another at once.
	 */
	private volatile boolean stun;
	private boolean moveToFlag;
	private boolean arrived;
	private int score;
	private int coin;
	private int life=3;
	
	public Role(Game game){
		// Kept out of every layer, so the map never hits or blocks the role against itself.
		super(null);
		this.game=game;
		img="yx_role.png";
		w=64;
		h=96;
	}
	
	public void setMap(TileMap map){
		this.map=map;
		flag=map.find("_flag");
	}
	
	public void setLoc(Point p){
		x=p.x;
		y=p.y;
		sx=p.x;
	}
	
	@Override
	public void paint(Canvas g){
		g.save();
		map.translate(g);
		super.paint(g);
		g.restore();
	}
	
	public void start(){
		running=true;
	}
	
	public void update(){
		if(!running){
			return;
		}
		// While scrolling, the target keeps the role at vx+sx. Toward the flag it walks 32 pixels
		// per tick.
		int tx=moveToFlag?x+WALK:map.getVx()+sx;
		// A pixel at a time, so nothing solid is passed through.
		while(x!=tx && move(Integer.signum(tx-x),0));
		vy+=GRAVITY;
		ground=false;
		// After a jump, vy is -60+10=-50, so it rises 50 pixels this tick. A blocked step ends the
		// move, zeroes vy, and counts as ground only when falling.
		for(int i=Math.abs(vy);i>0;i--){
			if(!move(0,Integer.signum(vy))){
				ground=vy>0;
				vy=0;
				break;
			}
		}
		// Fell below the map. The level restarts only while lives remain.
		if(y>map.getH()*map.getTh()){
			running=false;
			if(hurt()){
				game.setRestart();
			}
		}else if(moveToFlag && !arrived && x+w>=flag.x){
			arrived=true;
			running=false;
			game.endLevel();
		}
	}
	
	private boolean move(int dx,int dy){
		x+=dx;
		y+=dy;
		// A blocked step is undone, so the role never rests inside ground or a wall.
		if(map.blocked(this)){
			x-=dx;
			y-=dy;
			return false;
		}
		return true;
	}
	
	/** Costs a life; true while lives remain, else the game ends. */
	public boolean hurt(){
		// Starting from 3 lives, the first two hurts return true and the third ends the game at 0.
		if(--life>0){
			return true;
		}
		running=false;
		game.endGame();
		return false;
	}
	
	/** Takes an item's score, and plays a short animation where it stood. */
	public void take(MapObj o){
		// take doesn't check live, so taking the same object again adds its score again.
		o.live=false;
		score+=o.score;
		// A five-frame animation that removes itself from the game when done.
		game.addAnimation(new Animation(map,"yx_get.png",o.x,o.y,o.w,o.h,5){
			@Override
			protected void end(){
				game.removeAnimation(this);
			}
		});
	}
	
	public void addCoin(){
		coin++;
	}
	
	public void jumpOrFlyup(){
		if(!stun){
			// Ignored while stunned.
			vy=ground?-JUMP:-FLY;
		}
	}
	
	public void flyDn(){
		if(!stun){
			vy=FLY;
		}
	}
	
	public void setStun(boolean stun){
		this.stun=stun;
	}
	
	public boolean isStun(){
		return stun;
	}
	
	public void setMoveToFlag(){
		moveToFlag=true;
	}
	
	/** A new attempt: score, coins and state cleared, lives kept. */
	public void reset(){
		score=0;
		coin=0;
		vy=0;
		running=false;
		stun=false;
		moveToFlag=false;
		arrived=false;
	}
	
	public Game getGame(){
		return game;
	}
	
	public int getScore(){
		return score;
	}
	
	public int getCoin(){
		return coin;
	}
	
	public int getLife(){
		return life;
	}
}
