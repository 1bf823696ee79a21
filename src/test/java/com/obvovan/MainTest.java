/*
 * Robolectric tests that drive the game through the Main activity. Keys are dispatched and the
 * main looper idled, views are drawn onto offscreen bitmaps, and private state of Scene, Game and
 * Role is read by reflection. Each test builds a fresh activity, and end swaps the content for a
 * plain view before joining any thread running Game code. The tests cover the title, level select,
 * success and fail screens, live play, scrolling, scoring, star counts and collisions, all against
 * level 1's assets.
 */
package com.obvovan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.engine.animation.Animation;
import com.engine.map.MapObj;
import com.engine.map.TileMap;
import com.engine.util.SaveSet;
import com.obvovan.entity.Role;
import com.obvovan.factory.GameFactory;
import com.obvovan.screen.Fail;
import com.obvovan.screen.Game;
import com.obvovan.screen.LvSlot;
import com.obvovan.screen.Select;
import com.obvovan.screen.Start;
import com.obvovan.screen.Success;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainTest{
	private Main a;
	
	@Before
	public void start(){
		// setup runs the activity through create and resume, so Base.instance is this activity and
		// Main has shown the title.
		a=Robolectric.buildActivity(Main.class).setup().get();
	}
	
	/** Ends the scene, so a game's update thread stops, and waits for it. */
	@After
	public void end() throws Exception{
		a.setContentView(new View(a));
		// Matching by prefix also catches Game's nested and anonymous classes, whose names start
		// with Game's.
		for(Thread t:Thread.getAllStackTraces().keySet()){
			for(StackTraceElement e:t.getStackTrace()){
				if(e.getClassName().startsWith(Game.class.getName())){
					// Capped at five seconds per thread, so a thread that never ends only delays
					// the suite.
					t.join(5000);
					break;
				}
			}
		}
	}
	
	private void key(int code){
		// Going through the activity lets the focused view or Base.onKeyDown route the key. Idling
		// then runs anything the handler posted.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,code));
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	private View shown(){
		// The content frame's only child is whatever setContentView last put up.
		return ((ViewGroup)a.findViewById(android.R.id.content)).getChildAt(0);
	}
	
	private void draw(View v){
		// Drawing runs onDraw and the image loads it triggers, so a missing asset fails the test.
		v.draw(new Canvas(Bitmap.createBitmap(640,360,Bitmap.Config.ARGB_8888)));
	}
	
	private static Object field(Object o,String name) throws Exception{
		// getDeclaredField searches only the object's own class, so inherited fields aren't found.
		Field f=o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
	
	private Game game() throws Exception{
		// The cast holds only while a level is on screen.
		return (Game)field(a.getScene(),"screen");
	}
	
	private int level() throws Exception{
		return (Integer)field(game(),"level");
	}
	
	private Role role(Game g) throws Exception{
		return (Role)field(g,"role");
	}
	
	private LvSlot slot(int i){
		// Slots are found by tag: lv-0 is level 1, through lv-11.
		return (LvSlot)shown().findViewWithTag("lv-"+i);
	}
	
	private void waitFor(BooleanSupplier c,long ms) throws Exception{
		long end=System.currentTimeMillis()+ms;
		// Idling between polls runs work the game thread posts, such as a screen change. The final
		// assert reports a timeout.
		while(!c.getAsBoolean() && System.currentTimeMillis()<end){
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(c.getAsBoolean());
	}
	
	/** Starts level 1 from the title screen and draws its first frame. */
	private Game play() throws Exception{
		// The first Enter opens select; the second starts the focused slot, level 1.
		key(KeyEvent.KEYCODE_ENTER);
		key(KeyEvent.KEYCODE_ENTER);
		// One draw makes the Scene paint the game and, while running, invalidate itself for the
		// next frame.
		draw(a.getScene());
		return game();
	}
	
	@Test
	public void startShowsTitleThenSelectByKeyOrTouch(){
		assertTrue(shown() instanceof Start);
		// Robolectric records the resource id the title background was made from.
		assertEquals(R.drawable.scene_start,shadowOf(shown().getBackground()).getCreatedFromResId());
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(shown() instanceof Select);
		
		// A fresh activity, since the first has already left the title.
		a=Robolectric.buildActivity(Main.class).setup().get();
		long t=SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t,t,MotionEvent.ACTION_DOWN,10,10,0));
		assertTrue(shown() instanceof Select);
	}
	
	@Test
	public void selectMovesOneFocusWithinGrid(){
		key(KeyEvent.KEYCODE_ENTER);
		// Each pair is a key and the one slot expected focused after it. The grid is 6 by 2: left
		// and right step through the index across rows, up and down move by 6, and edges hold
		// focus.
		int[][] moves={{KeyEvent.KEYCODE_DPAD_LEFT,0},{KeyEvent.KEYCODE_DPAD_UP,0},{KeyEvent.KEYCODE_DPAD_DOWN,6},
				{KeyEvent.KEYCODE_DPAD_DOWN,6},{KeyEvent.KEYCODE_DPAD_LEFT,5},{KeyEvent.KEYCODE_DPAD_RIGHT,6},
				{KeyEvent.KEYCODE_DPAD_UP,0},{KeyEvent.KEYCODE_DPAD_DOWN,6}};
		for(int[] m:moves){
			key(m[0]);
			for(int i=0;i<12;i++){
				assertEquals(i==m[1],slot(i).isFocuzed());
			}
		}
		// Six rights from slot 6 would reach 12, but focus stops at 11.
		for(int i=0;i<6;i++){
			key(KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		assertTrue(slot(11).isFocuzed());
	}
	
	@Test
	public void selectShowsSavedProgress(){
		// Level 1 saved with two stars and a total of 120. Level 2's slot opens, the later slots
		// stay locked, and slot 4 is marked as a bonus.
		SaveSet.save(a,"lv1","2");
		SaveSet.save(a,"score","120");
		key(KeyEvent.KEYCODE_ENTER);
		assertFalse(slot(0).isLocked());
		assertEquals(2,slot(0).getStar());
		assertFalse(slot(1).isLocked());
		assertTrue(slot(2).isLocked());
		assertTrue(slot(3).isLocked());
		assertTrue(slot(4).isLocked() && slot(4).isBonus());
		draw(shown());
	}
	
	@Test
	public void enterStartsAnOpenLevelOnly() throws Exception{
		key(KeyEvent.KEYCODE_ENTER);
		// Slot 1 is level 2, still locked with nothing saved, so Enter leaves select on screen.
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		key(KeyEvent.KEYCODE_ENTER);
		assertTrue(shown() instanceof Select);
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		key(KeyEvent.KEYCODE_ENTER);
		// Starting a level puts the activity's Scene up; being attached makes it run.
		assertSame(a.getScene(),shown());
		assertTrue(a.getScene().isRunning());
		assertEquals(1,level());
		assertEquals(80,game().getMap().getW());
	}
	
	@Test
	public void backOrHomeQuits(){
		key(KeyEvent.KEYCODE_ENTER);
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(a.isFinishing());
		
		a=Robolectric.buildActivity(Main.class).setup().get();
		a.setContentView(new Success(a,1,2,110));
		// Home is also taken by the screen and finishes the activity.
		key(KeyEvent.KEYCODE_HOME);
		assertTrue(a.isFinishing());
		
		a=Robolectric.buildActivity(Main.class).setup().get();
		a.setContentView(new Fail(a,1));
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(a.isFinishing());
	}
	
	@Test
	public void successButtonsMoveFocusAndLoadLevels() throws Exception{
		a.setContentView(new Success(a,1,2,110));
		draw(shown());
		key(KeyEvent.KEYCODE_ENTER);
		assertEquals(1,level());
		a.setContentView(new Success(a,1,2,110));
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		key(KeyEvent.KEYCODE_ENTER);
		assertEquals(2,level());
		a.setContentView(new Success(a,3,2,110));
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		key(KeyEvent.KEYCODE_ENTER);
		assertEquals(3,level());
		a.setContentView(new Success(a,1,2,110));
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		key(KeyEvent.KEYCODE_ENTER);
		assertTrue(shown() instanceof Select);
	}
	
	@Test
	public void failContinueMovesOnOnlyAfterAPass() throws Exception{
		a.setContentView(new Fail(a,1));
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		key(KeyEvent.KEYCODE_ENTER);
		assertEquals(1,level());
		SaveSet.save(a,"lv1","1");
		a.setContentView(new Fail(a,1));
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		key(KeyEvent.KEYCODE_ENTER);
		assertEquals(2,level());
	}
	
	@Test
	public void playScrollsJumpsAndBackReturnsToSelect() throws Exception{
		Game g=play();
		Role r=role(g);
		assertEquals(0,g.getMap().getVx());
		// The map scrolls by itself from the game thread, so the test polls.
		waitFor(()->g.getMap().getVx()>0,3000);
		int y=r.y;
		// Enter makes the role jump, so its y drops as it rises.
		key(KeyEvent.KEYCODE_ENTER);
		waitFor(()->r.y<y,1000);
		// Scene passes on the Game's answer, and this key must not need its event.
		assertTrue(a.getScene().onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT,null));
		draw(a.getScene());
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(shown() instanceof Select);
		// Leaving the scene detaches it, which clears running and ends its redraw loop.
		assertFalse(a.getScene().isRunning());
	}
	
	@Test
	public void fallReloadsLevelAndLastLifeFails() throws Exception{
		// A restart waits while a paint holds the animation list.
		Game h=new Game(a);
		h.loadLevel(1);
		h.addAnimation(new Animation(h.getMap(),"yx_get.png",0,0,64,64,5));
		List<?> anis=(List<?>)field(h,"anis");
		// restart runs on its own thread while the test holds the animation list's lock with an
		// iterator open. it.next succeeds only if restart waited for the lock instead of changing
		// the list.
		Thread t=new Thread(h::restart);
		synchronized(anis){
			Iterator<?> it=anis.iterator();
			t.start();
			// Gives the restart thread half a second to reach the lock and block there.
			t.join(500);
			it.next();
		}
		t.join();
		assertTrue(anis.isEmpty());
		
		Game g=play();
		TileMap first=g.getMap();
		// With no input the role falls. Game then reloads the level with a new map, and a life is
		// gone.
		waitFor(()->g.getMap()!=first,5000);
		assertEquals(2,role(g).getLife());
		// Later falls bring lives to 0, and Game shows Fail.
		waitFor(()->shown() instanceof Fail,10000);
		assertEquals(0,role(g).getLife());
	}
	
	@Test
	public void reachingTheEndSavesStarsAndOpensNextSlot() throws Exception{
		Game g=play();
		Role r=role(g);
		// Runs over the first coins, then keeps the role flying over the gap, baddy and wall.
		waitFor(()->g.getMap().getVx()>=224,5000);
		waitFor(()->{
			if(shown() instanceof Success){
				return true;
			}
			if(r.y>500){
				key(KeyEvent.KEYCODE_ENTER);
			}
			return false;
		},15000);
		// endLevel saved the role's score as the total and one star as lv1.
		assertEquals(String.valueOf(r.getScore()),SaveSet.get(a,"score"));
		assertTrue(r.getCoin()>0);
		assertEquals("1",SaveSet.get(a,"lv1"));
		// One left from Success's starting focus reaches the button back to select, where level
		// 2's slot is now open.
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		key(KeyEvent.KEYCODE_ENTER);
		assertFalse(slot(1).isLocked());
	}
	
	@Test
	public void starsFollowTheShareOfTheLevelScore() throws Exception{
		// Each case gives coins taken, stars taken and expected lv1. Level 1 holds 110 points: 30
		// gives one star, 50 two, 80 three. In the last case lv1 stays 3 and score stays 80, so
		// both keep the best result.
		int[][] cases={{3,0,1},{0,1,2},{3,1,3},{1,0,3}};
		for(int[] c:cases){
			Game g=new Game(a);
			g.loadLevel(1);
			for(int i=0;i<c[0];i++){
				// find returns the first coin whether taken or not, so each take adds another 10.
				role(g).take(g.getMap().find("_coin"));
			}
			if(c[1]>0){
				role(g).take(g.getMap().find("_star"));
			}
			g.endLevel();
			// Idling runs what endLevel posted before the saved value is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(String.valueOf(c[2]),SaveSet.get(a,"lv1"));
		}
		assertEquals("80",SaveSet.get(a,"score"));
	}
	
	@Test
	public void scrollStaysWithinTheMap(){
		TileMap m=TileMap.load(a,"level/lv1.json",new GameFactory());
		// vx clamps at 0 and at 80*64-1920*2 = 1280. Only at 1280 does scroll report the end, and
		// a step back leaves it.
		assertFalse(m.scroll(-64,0));
		assertEquals(0,m.getVx());
		assertTrue(m.scroll(100000,0));
		assertEquals(80*64-1920*2,m.getVx());
		assertFalse(m.scroll(-32,0));
		m.restart();
		assertEquals(0,m.getVx());
		assertEquals(6*10+50,m.getScore());
	}
	
	@Test
	public void itemsCountOnceAndBaddyStunsOnce() throws Exception{
		Game g=new Game(a);
		g.loadLevel(1);
		TileMap m=g.getMap();
		Role r=new Role(g);
		r.setMap(m);
		// A role placed by hand over the first coin. The second update finds the coin no longer
		// live, so it counts once.
		r.setLoc(new Point(480,864));
		m.update(r);
		m.update(r);
		assertEquals(1,r.getCoin());
		assertEquals(10,r.getScore());
		r.setLoc(new Point(1350,680));
		// Over the star: 10 + 50 = 60.
		m.update(r);
		assertEquals(60,r.getScore());
		r.setLoc(new Point(1100,864));
		// The first hit stuns, costs a life and asks for a back scroll. The second finds the role
		// stunned and does nothing.
		m.update(r);
		m.update(r);
		assertEquals(2,r.getLife());
		assertTrue(r.isStun() && g.isBackScroll());
		r.start();
		r.update();
		// A stunned role ignores jumpOrFlyup. Gravity finds ground each tick, so y stays at 864.
		r.jumpOrFlyup();
		r.update();
		assertEquals(864,r.y);
	}
	
	@Test
	public void wallStopsTheRoleAndHoldsItUp(){
		Game g=new Game(a);
		g.loadLevel(1);
		TileMap m=g.getMap();
		MapObj wall=m.find("_wall");
		Role r=new Role(g);
		r.setMap(m);
		r.setLoc(new Point(1200,864));
		r.start();
		// The target becomes vx+sx = 320+1200 = 1520, but one-pixel steps stop the role flush
		// against the wall's left side.
		m.scroll(320,0);
		r.update();
		assertEquals(wall.x-r.w,r.x);
		m.restart();
		// With vx back at 0 and sx equal to wall.x, the role moves only down. It falls 10, 30, 60,
		// 100, then is blocked during the fifth tick at 104 pixels.
		r.setLoc(new Point(wall.x,wall.y-200));
		for(int i=0;i<10;i++){
			r.update();
		}
		assertEquals(wall.y-r.h,r.y);
	}
}
