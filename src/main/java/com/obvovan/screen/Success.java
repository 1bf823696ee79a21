/*
 * Builds the level-complete screen: starNum star images, the score drawn beside a total label with
 * the same digit sprite sheet as the select screen, and three buttons tagged "b-1" to "b-3" for
 * level select, retry and continue. The field cur tracks the highlighted button and starts on
 * retry. Left and Right step between neighbouring tags, and Enter or the D-pad centre acts on
 * cur's tag, using the stored lv to start a Game on the same or the next level. Back and Home
 * quit.
 */
package com.obvovan.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.engine.activity.Base;
import com.engine.cache.ImageCache;
import com.engine.uifactory.UIFactory;
import com.engine.util.Axis;
import com.engine.view.Button;
import com.engine.view.Image;
import com.obvovan.R;

public class Success extends RelativeLayout{
    
    /**
     * Level just finished; retry reloads it and continue builds on it.
     */
    private int lv;
    
    /**
     * Highlighted button. It starts on retry, so pressing Enter without moving replays the level.
     */
    private Button cur;
    
    public Success(Context context, int lv, int starNum, int score) {
        super(context);
        
        super.setBackgroundResource(R.drawable.scene_success);
        
        super.setFocusable(true);
        super.requestFocus();
        
        this.lv = lv;
        
        //星星
        for(int i = 0; i < starNum; i++) {
            Image star = new Image(context);
            star.setImg("finish_star_1.png");
            super.addView(star, UIFactory.createRelativeLayoutParams(648 + i * 212, 290, 212, 183, true));
        }
        
        View title = new View(context) {
            
            // Shared by the label and the digits. Because drawNum overwrites dst, onDraw reassigns
            // it on every call.
            Rect dst = new Rect();
            Rect src = new Rect();
            
            @Override
            protected void onDraw(Canvas canvas) {
                Bitmap img = ImageCache.load("zt_total.png");
                
                dst.left = 0;
                dst.top = 0;
                dst.right = dst.left + Axis.scaleX(142);
                dst.bottom = dst.top + Axis.scaleY(62);
                
                canvas.drawBitmap(img, null, dst, null);
                
                // The digits start 10 pixels right of the label's scaled right edge, and this gap
                // is not passed through Axis. The score is the constructor argument, captured by
                // this inner class.
                drawNum(canvas, dst.right + 10, dst.top, score);
            }
            
            // Uses the same cell layout as the select screen: digit d is read from source x d*45,
            // 45 wide and 55 high.
            private void drawNum(Canvas canvas, int x, int y, int num) {
                String numStr = String.valueOf(num);
                
                Bitmap img = ImageCache.load("number_5.png");
                
                for(int i = 0; i < numStr.length(); i++) {
                    dst.left = x + i * Axis.scaleX(45);
                    dst.top = y;
                    dst.right = dst.left + Axis.scaleX(45);
                    dst.bottom = dst.top + Axis.scaleY(55);
                    
                    int digit = numStr.charAt(i) - '0';
                    src.left = digit * 45;
                    src.top = 0;
                    src.right = src.left + 45;
                    src.bottom = 55;
                    
                    canvas.drawBitmap(img, src, dst, null);
                }
            }
        };
        
        super.addView(title, UIFactory.createRelativeLayoutParams(613, 519, 800, 90, false));
        
        //关卡按钮
        Button levelBtn = new Button(context);
        levelBtn.setTag("b-1");
        levelBtn.setBack("icon_level_off.png");
        levelBtn.setFront("icon_level_on.png");
        super.addView(levelBtn, UIFactory.createRelativeLayoutParams(495, 693, 215, 200, true));
        
        //重来按钮
        Button retryBtn = new Button(context);
        retryBtn.setTag("b-2");
        retryBtn.setBack("icon_retry_off.png");
        retryBtn.setFront("icon_retry_on.png");
        super.addView(retryBtn, UIFactory.createRelativeLayoutParams(830, 693, 215, 200, true));
        
        // Retry starts highlighted and is stored in cur before any key arrives.
        retryBtn.focusChanged(true);
        cur = retryBtn;
        
        //继续按钮
        Button continueBtn = new Button(context);
        continueBtn.setTag("b-3");
        continueBtn.setBack("icon_continue_off.png");
        continueBtn.setFront("icon_continue_on.png");
        super.addView(continueBtn, UIFactory.createRelativeLayoutParams(1165, 693, 215, 200, true));
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Base.getInstance().quit();
        } else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            String tag = (String) cur.getTag();
            
            String to = null;
            
            // Left only moves from b-2 or b-3. On b-1, to stays null and nothing changes.
            if(tag.equals("b-2")){
                to = "b-1";
            } else if(tag.equals("b-3")) {
                to = "b-2";
            }
            
            if(to != null) {
                // The highlight moves to the target and cur is updated before the previous button
                // is looked up by its old tag and cleared.
                Button nextBtn = super.findViewWithTag(to);
                nextBtn.focusChanged(true);
                nextBtn.invalidate();

                this.cur = nextBtn;

                Button oldBtn = super.findViewWithTag(tag);
                oldBtn.focusChanged(false);
                oldBtn.invalidate();
            }
        } else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            String tag = (String) cur.getTag();
            
            String to = null;
            
            // Right mirrors Left: b-3 is the end of the row, so focus stays there.
            if(tag.equals("b-1")){
                to = "b-2";
            } else if(tag.equals("b-2")) {
                to = "b-3";
            }
            
            if(to != null) {
                Button nextBtn = super.findViewWithTag(to);
                nextBtn.focusChanged(true);
                nextBtn.invalidate();

                this.cur = nextBtn;

                Button oldBtn = super.findViewWithTag(tag);
                oldBtn.focusChanged(false);
                oldBtn.invalidate();
            }
            
        } else if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            
        } else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            
        } else if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            // The tag decides the action: b-1 shows a new Select, b-2 reloads lv, and b-3
            // continues.
            String tag = (String) cur.getTag();
            
            if(tag.equals("b-1")) {
                // A new Select reads the saved score from SaveSet again.
                Select select = new Select(Base.getInstance());
                Base.getInstance().setContentView(select);
            } else if(tag.equals("b-2")) {
                Game game = new Game(Base.getInstance());
                game.loadLevel(lv);
                Base.getInstance().setCurScreen(game);
            } else if(tag.equals("b-3")) {
                Game game = new Game(Base.getInstance());
                // Continue goes to the next level only while lv is below maxLv. From maxLv upward it
                // reloads the same level.
                game.loadLevel(lv < Game.maxLv ? lv + 1 : lv);
                Base.getInstance().setCurScreen(game);
            }
        } else if(keyCode == KeyEvent.KEYCODE_HOME) {
            Base.getInstance().quit();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Every key not passed to super is consumed, including Up and Down, which do nothing.
        return true;
    }
}
