/*
 * A RecyclerView whose onTouchEvent reports whether the finger has stayed within the touch slop,
 * measured vertically from where it went down.
 */
package com.pellevex.anjia.axdhelp.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class GridRecyclerView extends RecyclerView {
    private float x, y;
    /**
     * Scaled touch slop in pixels for this device, the limit of vertical travel before a touch
     * stops counting as a tap.
     */
    private int mTouchSlop;
    private float startX, startY;
    private boolean mIsVpDagger;

    public GridRecyclerView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public GridRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Never calls super, so the base RecyclerView handling is not reached from here; the return
     * value is true only while the vertical offset from the down point stays within the slop.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean flag = true;
        switch (e.getAction()) {
            // No break: DOWN records the point and falls into the UP check, where the offset is 0,
            // so DOWN always returns true.
            case MotionEvent.ACTION_DOWN:
                x = e.getX();
                y = e.getY();
            case MotionEvent.ACTION_UP:
                if (Math.abs(e.getY() - y) > mTouchSlop) {
                    flag = false;
                } else {
                    flag = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // If the slop were 24 px, moving from y=100 to y=130 gives 30 > 24, so this
                // returns false; only y is compared, never x.
                if (Math.abs(e.getY() - y) > mTouchSlop) {
                    flag = false;
                } else {
                    flag = true;
                }
                break;
        }
        return flag;
    }
}
