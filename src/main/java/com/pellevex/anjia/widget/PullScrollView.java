/*
 * Tracks touch moves only while the view rests at its top. A downward drag, measured from the
 * first such move, is halved, converted to dp and sent to the ScrollChangeListener as a negative
 * value. Ordinary scrolling sends the real offset to the same listener. On release, a pull of
 * REFRESH_DP or more starts one refresh. refreshing blocks any further refresh until stopRefresh
 * is called.
 */
package com.pellevex.anjia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可下拉刷新的 ScrollView：在顶部继续下拉时以负值（dp）报告下拉距离，
 * 下拉超过 REFRESH_DP 松手即回调 refresh()，数据回来后调用 stopRefresh()。
 */
public class PullScrollView extends ScrollView {
    private static final int REFRESH_DP = 50;
    private onRefreshListener onRefreshListener;
    private ScrollChangeListener listener;
    private float startY = -1;
    private int pullDp;
    private boolean refreshing;

    public PullScrollView(Context context) {
        super(context);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshListener(onRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setListener(ScrollChangeListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
        report(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A pull is tracked only at scroll position 0. startY is set on the first move
                // seen there, not on the down event.
                if (getScrollY() == 0) {
                    if (startY < 0) {
                        startY = ev.getY();
                    }
                    float dy = ev.getY() - startY;
                    if (dy > 0) {
                        // 阻尼：手指移动一半的距离
                        pullDp = (int) (dy / 2 / getResources().getDisplayMetrics().density);
                        report(-pullDp);
                        // Returning without calling super keeps ScrollView from also handling this
                        // move.
                        return true;
                    }
                    // Dragging back above the start point cancels the pull and reports 0.
                    if (pullDp > 0) {
                        pullDp = 0;
                        report(0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullDp >= REFRESH_DP && !refreshing && onRefreshListener != null) {
                    refreshing = true;
                    onRefreshListener.refresh();
                }
                // Cleared so the next gesture measures from its own first move at the top.
                startY = -1;
                if (pullDp > 0) {
                    pullDp = 0;
                    report(0);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        report(t);
    }

    private void report(int scrollY) {
        if (listener != null) {
            listener.setScrollY(scrollY);
        }
    }

    public interface onRefreshListener {
        void refresh();
    }

    public interface ScrollChangeListener {
        void setScrollY(int scrollY);
    }
}
