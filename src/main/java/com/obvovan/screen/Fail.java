/*
 * Shows the level-failed screen with three image buttons and drives them from remote keys. The cur
 * field holds the focused button. Left and right move focus by tag to a neighbouring button. Enter
 * acts on the focused tag: open level select, replay the same level, or continue. Back and Home
 * quit the app.
 */
package com.obvovan.screen;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.engine.activity.Base;
import com.engine.uifactory.UIFactory;
import com.engine.util.SaveSet;
import com.engine.view.Button;
import com.obvovan.R;

public class Fail extends RelativeLayout{
	private Button cur;
	/**
	 * Level that was failed; replay and continue both start from it.
	 */
	private int lv;
	public Fail(Context context,int lv){
		super(context);
		this.lv=lv;
		super.setBackgroundResource(R.drawable.scene_fail);
		
		// Focus is requested so that this view receives onKeyDown.
		super.setFocusable(true);
		super.requestFocus();
		
		Button l=new Button(context);
		// Tags b-1 to b-3 give the left-to-right order that onKeyDown walks when it moves focus.
		l.setTag("b-1");
		l.setBack("icon_level_off.png");
		l.setFront("icon_level_on.png");
		super.addView(l, UIFactory.createRelativeLayoutParams(495, 693, 215, 200,true));
		
		Button r=new Button(context);
		r.setTag("b-2");
		r.setBack("icon_retry_off.png");
		r.setFront("icon_retry_on.png");
		super.addView(r,UIFactory.createRelativeLayoutParams(830, 693, 215, 200,true));
		// Retry starts focused, so pressing Enter straight away replays the failed level.
		r.focusChanged(true);
		cur=r;
		
		Button c=new Button(context);
		c.setTag("b-3");
		c.setBack("icon_continue_off.png");
		c.setFront("icon_continue_on.png");
		super.addView(c,UIFactory.createRelativeLayoutParams(1165, 693, 215, 200,true));
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent msg){
		boolean b=true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Base.getInstance().quit();
		}else if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT){
			String tag=(String) cur.getTag();
			String ntag=null;
			// Moving left from b-1 finds no neighbour, so ntag stays null and nothing changes;
			// moving right from b-3 works the same way.
			if(tag.equals("b-2")){
				ntag="b-1";
			}else if(tag.equals("b-3")){
				ntag="b-2";
			}
			if(ntag!=null){
				// The new button is highlighted before the old one is cleared, and both are
				// invalidated so they redraw.
				Button b1=super.findViewWithTag(ntag);
				b1.focusChanged(true);
				b1.invalidate();
				cur=b1;
				
				Button b2=super.findViewWithTag(tag);
				b2.focusChanged(false);
				b2.invalidate();
			}
		}else if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){
			String tag=(String) cur.getTag();
			String ntag=null;
			if(tag.equals("b-1")){
				ntag="b-2";
			}else if(tag.equals("b-2")){
				ntag="b-3";
			}
			if(ntag!=null){
				Button b1=super.findViewWithTag(ntag);
				b1.focusChanged(true);
				b1.invalidate();
				cur=b1;
				
				Button b2=super.findViewWithTag(tag);
				b2.focusChanged(false);
				b2.invalidate();
			}
		}else if(keyCode==KeyEvent.KEYCODE_DPAD_UP){
		}else if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN){
		}else if(keyCode==KeyEvent.KEYCODE_ENTER || keyCode==KeyEvent.KEYCODE_DPAD_CENTER){
			String tag=(String) cur.getTag();
			if(tag.equals("b-1")){
				//选关
				Select s=new Select(Base.getInstance());
				Base.getInstance().setContentView(s);
			}else if(tag.equals("b-2")){
				//重玩
				Game g=new Game(Base.getInstance());
				g.loadLevel(this.lv);
				Base.getInstance().setCurScreen(g);
			}else if(tag.equals("b-3")){
				// Continue only advances when the level was passed before (its "lv" entry exists);
				// otherwise, and at maxLv, it replays the same level.
				String pass=SaveSet.get(Base.getInstance(), "lv"+lv);
				Game g=new Game(Base.getInstance());
				if(pass!=null){
					g.loadLevel(lv<Game.maxLv?(lv+1):lv);
				}else{
					g.loadLevel(lv);
				}
				Base.getInstance().setCurScreen(g);
			}
			
		}else if(keyCode==KeyEvent.KEYCODE_HOME){
			Base.getInstance().quit();
		}else{
			// Keys not handled above go to the default RelativeLayout handling; handled keys,
			// including the empty up and down cases, return true.
			b=super.onKeyDown(keyCode, msg);
		}
		return b;
	}
}
