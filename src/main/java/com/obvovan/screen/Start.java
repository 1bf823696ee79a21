/*
 * Shows the start scene and, on Enter, the D-pad centre or a finger touching down, replaces the
 * activity's content with a new level-select screen.
 */
package com.obvovan.screen;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.engine.activity.Base;
import com.obvovan.R;

public class Start extends RelativeLayout{

    public Start(Context context) {
        super(context);
        
        super.setBackgroundResource(R.drawable.scene_start);
        
        super.setFocusable(true);
        super.requestFocus();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            skipToSelect();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            skipToSelect();
        }
        return true;
    }
    
    /**
     * A fresh Select is built on each call, so the saved score is read again.
     */
    public void skipToSelect() {
        Select select = new Select(Base.getInstance());
        Base.getInstance().setContentView(select);
    }
}
