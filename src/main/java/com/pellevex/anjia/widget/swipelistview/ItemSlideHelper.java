/*
 * Touch listener that slides one RecyclerView row left to reveal a strip whose width
 * Callback.getHorizontalRange reports. Down picks the row under the finger and remembers its
 * scroll. Once a move passes the slop horizontally, the gesture is claimed, and onTouchEvent
 * scrolls the row within 0..range, then snaps it open or shut on release. targetView carries the
 * row between gestures, which is how an open row is later found and closed.
 */
package com.pellevex.anjia.widget.swipelistview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * RecyclerView 行的左滑：行视图横向滚动，露出 Callback.getHorizontalRange 宽的按钮区。
 * 同一时间只有一行展开，点别处先收起。
 */
public class ItemSlideHelper implements RecyclerView.OnItemTouchListener {
    private Callback callback;
    private int touchSlop;
    private View targetView;
    private float downX;
    private float downY;
    private int startScrollX;
    private boolean dragging;

    public ItemSlideHelper(Context context, Callback callback) {
        this.callback = callback;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                dragging = false;
                View view = callback.findTargetView(e.getX(), e.getY());
                // Returning true sends the rest of this gesture to onTouchEvent, where targetView
                // is now null, so the gesture only closes the row.
                if (targetView != null && targetView.getScrollX() != 0 && view != targetView) {
                    // 已展开的行收起，本次触摸不再下传
                    targetView.scrollTo(0, 0);
                    targetView = null;
                    return true;
                }
                targetView = view;
                // Starting from the row's current scroll lets a drag on an already open row
                // continue from where it is.
                startScrollX = targetView == null ? 0 : targetView.getScrollX();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (targetView != null && !dragging) {
                    float dx = Math.abs(e.getX() - downX);
                    float dy = Math.abs(e.getY() - downY);
                    // A range of 0 means the row has no strip to reveal, so it never starts a
                    // drag.
                    if (dx > touchSlop && dx > dy && range() > 0) {
                        dragging = true;
                    }
                }
                // Claims the gesture once it turns into a horizontal drag; from then on the
                // RecyclerView routes its events to onTouchEvent.
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        // Null when the down hit no row or only closed an open one.
        if (targetView == null) {
            return;
        }
        int range = range();
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Moving left raises scrollX: 30px left from closed gives scroll 30, kept between
                // 0 and range.
                int x = (int) (startScrollX + downX - e.getX());
                targetView.scrollTo(Math.max(0, Math.min(range, x)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps open past half the range: with range 200, scroll 120 opens fully and 90
                // closes.
                targetView.scrollTo(targetView.getScrollX() > range / 2 ? range : 0, 0);
                dragging = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private int range() {
        RecyclerView.ViewHolder holder = callback.getChildViewHolder(targetView);
        return holder == null ? 0 : callback.getHorizontalRange(holder);
    }

    public interface Callback {
        int getHorizontalRange(RecyclerView.ViewHolder holder);

        RecyclerView.ViewHolder getChildViewHolder(View childView);

        View findTargetView(float x, float y);
    }
}
