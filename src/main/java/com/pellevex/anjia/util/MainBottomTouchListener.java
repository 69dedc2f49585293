/*
 * Turns a touch sequence into a click. A press records the screen position, movement of 20 pixels
 * or more on either axis cancels the click, and a release or cancel then calls the wrapped
 * OnClickListener if the click still stands. isClick, initX and initY carry this state from one
 * event to the next.
 */
package com.pellevex.anjia.util;

import android.view.MotionEvent;
import android.view.View;

public class MainBottomTouchListener implements View.OnTouchListener {
    private boolean isClick;
    private float initX;
    private float initY;
    private View.OnClickListener onClickListener;

    public MainBottomTouchListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isClick = true;
                initX = event.getRawX();
                initY = event.getRawY();
                break;
            // A cancelled gesture is handled like a release, so it also fires the click if the
            // finger stayed within 20 pixels.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isClick && onClickListener != null) {
                    onClickListener.onClick(v);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are relative to the screen, so a view moving under the finger
                // doesn't count as movement. Once cleared, isClick stays false until the next
                // ACTION_DOWN.
                if (Math.abs(event.getRawX() - initX) >= 20 || Math.abs(event.getRawY() - initY) >= 20) {
                    isClick = false;
                }
                break;
        }


        // Returning true consumes every event, so the view's own touch and click handling doesn't
        // run; clicks arrive only through onClickListener.
        return true;
    }
}
