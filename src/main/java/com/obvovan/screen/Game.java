/*
 * Runs one level of a side-scrolling game. loadLevel reads the level map, creates the player Role
 * and gives the map to the progress bar. Painting draws the backdrop, map, progress bar, status
 * readout and animations. The first paint after a map exists also starts a single background
 * thread, which updates the map, the animations and the role every 100 ms and scrolls the map.
 * endLevel and endGame switch to the Success or Fail screen on the UI thread.
 */
package com.obvovan.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.engine.activity.Base;
import com.engine.animation.Animation;
import com.engine.cache.ImageCache;
import com.engine.config.Config;
import com.engine.map.TileMap;
import com.engine.util.SaveSet;
import com.engine.view.KeyPressed;
import com.engine.view.Paintable;
import com.engine.view.Screen;
import com.engine.view.Touched;
import com.obvovan.entity.Role;
import com.obvovan.factory.GameFactory;

import java.util.ArrayList;

public class Game implements Screen{
	public static final int maxLv=3;
	/**
	 * Pixels the map scrolls per tick, indexed by speed; with speed at its default 0, the step is
	 * 32.
	 */
	private final int[] MS={32,14,18};
	/**
	 * The update loop exits when this flag or the scene's running state is false.
	 */
	protected boolean running;
	private Paintable paintable;
	private Touched touched;
	private KeyPressed keyPressed;
	private Context context;
	private TileMap map;
	private Role role;
	private String name;
	private ArrayList<Animation> anis;
	/**
	 * Animations queued by removeAnimation. After each tick, the update thread removes them from
	 * anis under its lock and then clears this list.
	 */
	private ArrayList<Animation> tanis;
	private Progress progress;
	private Paintable status;
	private Thread update;
	private boolean restart;
	private int level;
	private boolean backScroll;
	private int backLen;
	private int maxBackLen;
	protected int speed;
	
	public Game(Context context){
		this.context=context;
		anis=new ArrayList<Animation>();
		tanis=new ArrayList<Animation>();
		progress=new Progress();
		status=new Paintable(){
			private Rect dst=new Rect();
			private Rect src=new Rect();
			@Override
			public void paint(Canvas g) {
				Bitmap img=ImageCache.load("zt_level.png");
				dst.left=20;
				dst.top=20;
				dst.right=dst.left+80;
				dst.bottom=dst.top+45;
				g.drawBitmap(img, null, dst, null);
				drawNum(g,dst.right+10,dst.top,Game.this.level);
				
				img=ImageCache.load("zt_score.png");
				dst.left=20;
				dst.top=Config.height-45-20;
				dst.right=dst.left+97;
				dst.bottom=dst.top+45;
				g.drawBitmap(img, null, dst, null);
				drawNum(g,dst.right+10,dst.top,Game.this.role.getScore());
				
				img=ImageCache.load("yx_dollar.png");
				dst.left=300;
				dst.top=20;
				dst.right=dst.left+54;
				dst.bottom=dst.top+56;
				g.drawBitmap(img, null, dst, null);
				drawNum(g,dst.right+10,dst.top,Game.this.role.getCoin());
				
				img=ImageCache.load("yx_heart.png");
				dst.left=600;
				dst.top=20;
				dst.right=dst.left+54;
				dst.bottom=dst.top+56;
				g.drawBitmap(img, null, dst, null);
				drawNum(g,dst.right+10,dst.top,Game.this.role.getLife());
			}
			private void drawNum(Canvas g,int x,int y,int n){
				String str=String.valueOf(n);
				Bitmap img=ImageCache.load("number_2.png");
				for(int i=0;i<str.length();i++){
					dst.left=x+i*35;
					dst.top=y;
					dst.right=dst.left+35;
					dst.bottom=dst.top+47;
					// Subtracting '0' turns a digit character into 0..9, picking a 35-pixel-wide cell
					// from the digit strip, e.g. '7' uses x 245..280.
					int j=str.charAt(i)-'0';
					src.left=j*35;src.top=0;src.right=src.left+35;src.bottom=47;
					g.drawBitmap(img, src, dst, null);
				}
			}
		};
		paintable=new Paintable(){
			Rect dst=new Rect();
			@Override
			public void paint(Canvas g) {
				Bitmap img=ImageCache.load("scene_1.png");
				dst.left=0;dst.top=0;dst.right=Config.width;dst.bottom=Config.height;
				g.drawBitmap(img, null, dst, null);
				
				// The map, progress, status and animations are drawn only after loadLevel has set
				// the map; the status readout also needs the role that is loaded with it.
				if(Game.this.map!=null){
					Game.this.map.paint(g);
					Game.this.progress.paint(g);
					Game.this.status.paint(g);
					synchronized (Game.this.anis) {
						for(Animation a:Game.this.anis){
							a.paint(g);
						}
					}
					// This is called on every frame, but startUpdate creates the thread only while
					// update is still null.
					Game.this.startUpdate();
				}
				if(Game.this.role!=null){
					Game.this.role.paint(g);
				}
			}
		};
		this.touched=new Touched(){
			@Override
			public boolean touched(MotionEvent me) {
				return false;
			}
			
		};
		this.keyPressed=new KeyPressed(){
			@Override
			public boolean keyPressed(int keyCode,KeyEvent msg) {
				boolean b=false;
				// While the scene is not running, keys are ignored and reported as unhandled;
				// left, right and up are consumed without any action.
				if(Base.getInstance().getScene().isRunning()){
					if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT){
						b=true;
					}else if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){
						b=true;
					}else if(keyCode==KeyEvent.KEYCODE_DPAD_UP){
						b=true;
					}else if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN){
						Game.this.role.flyDn();
						b=true;
					}else if(keyCode==KeyEvent.KEYCODE_ENTER || keyCode==KeyEvent.KEYCODE_DPAD_CENTER){
						Game.this.role.jumpOrFlyup();
						b=true;
					}else if(keyCode == KeyEvent.KEYCODE_BACK){
						Select s=new Select(Base.getInstance());
						Base.getInstance().setContentView(s);
						b=true;
					}
				}
				return b;
			}

		};
	}
	
	@Override
	public Paintable getPaintable() {
		return paintable;
	}
	
	/**
	 * Must run before the first paint, because drawing the map and starting the update thread both
	 * need map and role. With 32-pixel tiles, maxBackLen allows a 96-pixel rewind.
	 */
	public void loadLevel(int lv){
		this.level=lv;
		map=TileMap.load(this.context,"level/lv"+lv+".json",new GameFactory());
		role=new Role(this);
		role.setMap(map);
		role.setLoc(map.getInitLoc());
		progress.setMap(map);
		maxBackLen=map.getTw()*3;
	}
	
	private void startUpdate(){
		running=true;
		if(update==null){
			update=new Thread(new Runnable(){
				boolean end;
				@Override
				public void run() {
					try {
						// The role starts only after a one-second pause, and a restart repeats the
						// same pause.
						Thread.sleep(1000);
						role.start();
						while(Base.getInstance().getScene().isRunning() && running){
							map.update(role);
							for(Animation a:anis){
								a.update();
							}
							
							if(!end){
								// A rewind moves the map back by one step each tick until backLen
								// reaches maxBackLen, then clears the flag and un-stuns the role.
								// Otherwise the map scrolls forward. Once scroll returns true, end
								// stays set, scrolling stops and the role is told to move to the
								// flag.
								if(backScroll){
									if(backLen<maxBackLen){
										end=map.scroll(-MS[speed], 0);
										backLen+=MS[speed];
									}else{
										backScroll=false;
										backLen=0;
										role.setStun(false);
									}
								}else{
									end=map.scroll(MS[speed], 0);
								}
								if(end){role.setMoveToFlag();}
							}
							role.update();
							synchronized(anis){
								for(Animation a:tanis){
									anis.remove(a);
								}
							}
							tanis.clear();
							// Restarts requested through setRestart run here on the update thread,
							// between ticks.
							if(restart){
								restart();
								Thread.sleep(1000);
								role.start();
							}
							
							Thread.sleep(100);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			});
			update.start();
		}
	}
	
	public int getSpeed() {
		return MS[this.speed];
	}
	
	public Touched getTouched() {
		return touched;
	}

	@Override
	public KeyPressed getKeyPressed() {return keyPressed;}

	public TileMap getMap() {
		return map;
	}
	
	public void addAnimation(Animation ani){
		synchronized(anis){
			anis.add(ani);
		}
	}
	
	/**
	 * Removal is deferred because the update loop iterates anis. The queued removals are applied
	 * at the end of the next tick.
	 */
	public void removeAnimation(Animation ani){
		tanis.add(ani);
	}
	
	public void setRestart(){
		restart=true;
	}

	/**
	 * Reloads the level file into a fresh map instead of reusing the old one, clears animations,
	 * and moves the existing role back to the start with reset.
	 */
	public void restart(){
		restart=false;
		map.restart();
		synchronized(anis){
			anis.clear();
		}
		map=TileMap.load(this.context,"level/lv"+level+".json",new GameFactory());
		role.setLoc(map.getInitLoc());
		role.setMap(map);
		role.reset();
		progress.setMap(map);
		maxBackLen=map.getTw()*3;
	}
	
	public void endLevel(){
		Base.getInstance().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// Nothing happens when the map's score total is 0, which also keeps the percentage
				// below from dividing by zero.
				if(map.getScore()!=0){
					String str=SaveSet.get(Base.getInstance(), "score");
					int sc=str==null?0:Integer.parseInt(str);
					if(sc<role.getScore()){
						SaveSet.save(Base.getInstance(), "score", String.valueOf(role.getScore()));
					}
					// n is the percentage of the map's score that was earned. For example, 50 of
					// 120 gives 41, which is above 33 and at most 66, so the level gets 2 stars.
					int n=role.getScore()*100/map.getScore();
					int st=n<=33?1:(n<=66?2:3);
					// The best stars are saved under "lv" plus the level number; LvSlot reads this
					// key to unlock the next slot.
					String old=SaveSet.get(Base.getInstance(), "lv"+level);
					if(old==null||Integer.parseInt(old)<st){
						SaveSet.save(Base.getInstance(), "lv"+level, String.valueOf(st));
					}
					
					Success s=new Success(Base.getInstance(),level,st,map.getScore());
					Base.getInstance().setContentView(s);
				}
			}
		});
	}
	
	public void endGame(){
		Base.getInstance().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Fail s=new Fail(Base.getInstance(),level);
				Base.getInstance().setContentView(s);
			}
		});
	}

	public void backScroll() {
		backScroll=true;
		backLen=0;
	}
	
	public boolean isBackScroll(){
		return backScroll;
	}
}
