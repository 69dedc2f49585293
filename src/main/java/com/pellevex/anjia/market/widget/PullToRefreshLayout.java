/*
 * Wraps one scrollable content view with a status label at the top and one at the bottom, turning
 * a pull past the top or bottom of the content into a refresh or load-more request. A drag that
 * starts with the content at its edge is intercepted, and the content moves by half the finger
 * travel. A release past the trigger distance switches the state away from INIT and calls the
 * listener. While refreshing or loading, both touch handlers fall back to the superclass, so pulls
 * are ignored until refreshFinish or loadmoreFinish shows the result and, after a short delay,
 * reset returns the state to INIT.
 */
package com.pellevex.anjia.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器：内容（第一个子视图，通常是列表）滚到顶后下拉，或滚到底后上拉，
 * 松手超过 TRIGGER 即回调 OnRefreshListener；调用方完成后用 refreshFinish / loadmoreFinish 收起，
 * 结果 SUCCEED 成功、FAIL 失败、NO_DATA 没有（更多）数据。
 */
public class PullToRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public static final int SUCCEED = 0;
    public static final int FAIL = 1;
    public static final int NO_DATA = 2;

    /**
     * These are internal states, and only INIT lets a new pull start.
     */
    private static final int INIT = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;
    /**
     * Milliseconds the result text stays visible before the labels hide and the content moves
     * back.
     */
    private static final long FINISH_DELAY = 600;

    private OnRefreshListener onRefreshListener;
    private TextView headView;
    private TextView footView;
    private int state = INIT;
    private float downY;
    private float pullDistance;
    private boolean pulling;
    private final int touchSlop;
    private final float trigger;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The pull threshold is 60 dp, for example 120 px at density 2, and it is compared with
        // the damped pullDistance.
        trigger = 60 * getResources().getDisplayMetrics().density;
        // The labels are added in the constructor, before any child inflated from XML, so
        // content() has to skip them to find the real content.
        headView = newStateView(Gravity.TOP);
        footView = newStateView(Gravity.BOTTOM);
    }

    private TextView newStateView(int gravity) {
        TextView view = new TextView(getContext());
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * Returns the first child that is not one of the two labels, or null when there is none. With
     * null, touch handling is left to FrameLayout.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headView && child != footView) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || state != INIT) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // canScrollVertically(-1) being false means the content is at its top, so a
                // downward drag past the slop starts a refresh pull. The mirrored test at the
                // bottom starts a load-more pull.
                if (dy > touchSlop && !content.canScrollVertically(-1)) {
                    pulling = true;
                } else if (dy < -touchSlop && !content.canScrollVertically(1)) {
                    pulling = true;
                }
                // Returning true takes the rest of the gesture away from the content and sends it
                // to onTouchEvent.
                return pulling;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || state != INIT) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Halving the travel gives the pull its resistance: 300 px of finger travel moves
                // the content 150 px, which at density 2 is past the 120 px trigger.
                pullDistance = (ev.getY() - downY) / 2;
                content.setTranslationY(pullDistance);
                if (pullDistance > 0) {
                    showState(headView, pullDistance > trigger ? "释放立即刷新" : "下拉刷新");
                    footView.setVisibility(GONE);
                } else {
                    showState(footView, -pullDistance > trigger ? "释放立即加载" : "上拉加载更多");
                    headView.setVisibility(GONE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (pullDistance > trigger) {
                    state = REFRESHING;
                    // The content stays offset by the label's height, so the in-progress label
                    // remains visible while the listener works.
                    content.setTranslationY(headView.getHeight());
                    showState(headView, "正在刷新...");
                    // With no listener the state still leaves INIT, so touches stay ignored until
                    // a finish method is called.
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh(this);
                    }
                } else if (-pullDistance > trigger) {
                    state = LOADING;
                    content.setTranslationY(-footView.getHeight());
                    showState(footView, "正在加载...");
                    if (onRefreshListener != null) {
                        onRefreshListener.onLoadMore(this);
                    }
                } else {
                    reset();
                }
                // Cleared so that the next gesture starts from zero distance.
                pullDistance = 0;
                return true;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void showState(TextView view, String text) {
        view.setText(text);
        view.setVisibility(VISIBLE);
    }

    private void reset() {
        state = INIT;
        View content = content();
        if (content != null) {
            content.setTranslationY(0);
        }
        headView.setVisibility(GONE);
        footView.setVisibility(GONE);
    }

    private final Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            reset();
        }
    };

    /** 刷新结束：SUCCEED、FAIL 或 NO_DATA */
    public void refreshFinish(int refreshResult) {
        // Any value other than SUCCEED or FAIL shows the no-data text.
        showState(headView, refreshResult == SUCCEED ? "刷新成功" : refreshResult == FAIL ? "刷新失败" : "暂无数据");
        // Removing the pending reset first keeps only one scheduled, so repeated finish calls
        // restart the delay instead of resetting twice.
        removeCallbacks(resetTask);
        postDelayed(resetTask, FINISH_DELAY);
    }

    /** 加载结束：SUCCEED、FAIL 或 NO_DATA */
    public void loadmoreFinish(int loadResult) {
        showState(footView, loadResult == SUCCEED ? "加载成功" : loadResult == FAIL ? "加载失败" : "没有更多数据了");
        removeCallbacks(resetTask);
        postDelayed(resetTask, FINISH_DELAY);
    }
}
