/*
 * Builds a level-select screen of twelve LvSlot views in two rows of six, tagged "lv-0" to "lv-11"
 * and bound to levels 1 to 12, and shows the stored score under them using a digit sprite sheet.
 * The field cur holds the highlighted slot. Each D-pad key parses the index from cur's tag, works
 * out a neighbour index, finds that neighbour by tag and moves the highlight to it. Enter or the
 * D-pad centre opens a Game on the focused slot's level unless that slot is locked, while Back and
 * Home quit.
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
import com.engine.util.SaveSet;
import com.obvovan.R;

public class Select extends RelativeLayout{
    
    /**
     * Highlighted slot. It is set to the first slot in the constructor and replaced on every move,
     * so it is never null once construction ends.
     */
    private LvSlot cur;
    
    /**
     * Total score, read once from SaveSet and drawn by the title view; nothing here updates it
     * afterwards.
     */
    private int score;
    
    public Select(Context context) {
        super(context);
        
        super.setBackgroundResource(R.drawable.scene_sel);
        
        super.setFocusable(true);
        // The layout takes focus itself so key events reach this class's onKeyDown.
        super.requestFocus();
        
        //创建并添加关卡槽
        for(int i = 0; i < 6; i++) {
            // Top row: tags lv-0 to lv-5 hold levels 1 to 6. The x position steps by 287, so slot
            // 5 sits at 110 + 5*287 = 1545.
            LvSlot lv = new LvSlot(context, i+1);
            lv.setTag("lv-" + i);
            
            // The first slot starts highlighted so that cur is set before any key arrives.
            if(i == 0) {
                lv.focusChanged(true);
                cur = lv;
            }
            
            super.addView(lv, UIFactory.createRelativeLayoutParams(110 + i * 287, 263, 262, 272, true));
        }
        
        for(int i = 0; i < 6; i++) {
            // Bottom row: the tag index is i+6 and the level is i+7, so i=0 gives tag lv-6 for
            // level 7. Across both rows the tag index is always the level minus one.
            LvSlot lv = new LvSlot(context, i+1 + 6);
            lv.setTag("lv-" + (i + 6));
            
            super.addView(lv, UIFactory.createRelativeLayoutParams(110 + i * 287, 545, 262, 272, true));
        }
        
        String saved = SaveSet.get(context, "score");
        // A missing entry shows 0. A stored value that is not an integer makes parseInt throw
        // NumberFormatException, and the screen is not built.
        this.score = saved == null ? 0 : Integer.parseInt(saved);
        
        //总分显示
        View title = new View(context) {
            // These rects are reused across draws rather than allocated in every onDraw.
            Rect dst = new Rect();
            Rect src = new Rect();
            
            @Override
            protected void onDraw(Canvas canvas) {
                drawNum(canvas, 0, 0, score);
            }
            
            // Draws each decimal digit of num from a strip of 45x55 cells, taking source x =
            // digit*45. For example, 307 reads source x 135, 0 and 315 and places the digits
            // scaleX(45) apart, starting at x.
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
        
        super.addView(title, UIFactory.createRelativeLayoutParams(272, 985, 800, 90, false));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Base.getInstance().quit();
        } else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Tags have the form "lv-N", so the part after the dash is the slot index.
            String tag = (String) cur.getTag();
            String[] ss = tag.split("-");
            int index = Integer.parseInt(ss[1]);
            
            String to = null;
            
            // Index 0 has no left neighbour. From index 6, Left goes to 5, the end of the top row.
            if(index > 0) {
                to = "lv-" + (index - 1);
            }
            
            if(to != null) {
                // The new slot is highlighted and becomes cur first; only then is the old slot
                // found again by its tag and cleared.
                LvSlot nextLv = super.findViewWithTag(to);
                nextLv.focusChanged(true);
                nextLv.invalidate();
                
                this.cur = nextLv;
                
                LvSlot oldLv = super.findViewWithTag(tag);
                oldLv.focusChanged(false);
                oldLv.invalidate();
            }
        } else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            String tag = (String) cur.getTag();
            String[] ss = tag.split("-");
            int index = Integer.parseInt(ss[1]);
            
            String to = null;
            
            // 11 is the last index. Right on 5 wraps to 6, the first slot of the bottom row.
            if(index < 11) {
                to = "lv-" + (index + 1);
            }
            
            if(to != null) {
                LvSlot nextLv = super.findViewWithTag(to);
                nextLv.focusChanged(true);
                nextLv.invalidate();
                

                this.cur = nextLv;
                
                LvSlot oldLv = super.findViewWithTag(tag);
                oldLv.focusChanged(false);
                oldLv.invalidate();
            }
        } else if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            String tag = (String) cur.getTag();
            String[] ss = tag.split("-");
            int index = Integer.parseInt(ss[1]);
            
            String to = null;
            
            // Only the bottom row (indices 6 to 11) moves up, to the slot directly above; for
            // example, 8 goes to 2.
            if(index > 5) {
                to = "lv-" + (index - 6);
            }
            
            if(to != null) {
                LvSlot nextLv = super.findViewWithTag(to);
                nextLv.focusChanged(true);
                nextLv.invalidate();
                
                this.cur = nextLv;
                
                LvSlot oldLv = super.findViewWithTag(tag);
                oldLv.focusChanged(false);
                oldLv.invalidate();
            }
        } else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            String tag = (String) cur.getTag();
            String[] ss = tag.split("-");
            int index = Integer.parseInt(ss[1]);
            
            String to = null;
            
            // Only the top row moves down, to the slot directly below; for example, 2 goes to 8.
            if(index < 6) {
                to = "lv-" + (index + 6);
            }
            
            if(to != null) {
                LvSlot nextLv = super.findViewWithTag(to);
                nextLv.focusChanged(true);
                nextLv.invalidate();
                
                this.cur = nextLv;
                
                LvSlot oldLv = super.findViewWithTag(tag);
                oldLv.focusChanged(false);
                oldLv.invalidate();
            }
        } else if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            String tag = (String) cur.getTag();
            LvSlot lv = super.findViewWithTag(tag);
            
            // A locked slot consumes the key without opening a game.
            if(!lv.isLocked()) {
                Game game = new Game(Base.getInstance());
                game.loadLevel(lv.getLv());
                
                Base.getInstance().setCurScreen(game);
            }
        } else if(keyCode == KeyEvent.KEYCODE_HOME) {
            Base.getInstance().quit();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Every handled key is reported as consumed, including moves that are blocked at an edge.
        return true;
    }
}
