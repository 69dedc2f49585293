/*
 * Shows one item view, built by the JDViewAdapter and refilled in place for each notice.
 * rollRunnable steps position round the list, rebinds the view, slides it in from below and posts
 * itself again. start, stop and detaching from the window control it through the running flag and
 * removeCallbacks.
 */
package com.pellevex.anjia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * 竖直滚动的公告条：start() 后每 3 秒向上滚出当前条、滚入下一条，循环播放；stop() 停止。
 */
public class RollView extends LinearLayout {
    private static final long INTERVAL = 3000;
    private JDViewAdapter mAdapter;
    private View itemView;
    private int position;
    private boolean running;
    private Runnable rollRunnable = new Runnable() {
        @Override
        public void run() {
            // Guards a tick that runs after stop, or when the adapter now has no items.
            if (!running || mAdapter == null || mAdapter.getCount() == 0) {
                return;
            }
            // Wraps to 0 after the last item: with 4 items, 3 becomes 0.
            position = (position + 1) % mAdapter.getCount();
            mAdapter.setItem(itemView, mAdapter.getItem(position));
            if (mAdapter.getCount() > 1) {
                // Starts one view height below its place and slides up over 500 ms.
                TranslateAnimation in = new TranslateAnimation(0, 0, getHeight(), 0);
                in.setDuration(500);
                itemView.startAnimation(in);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public RollView(Context context) {
        this(context, null);
    }

    public RollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setAdapter(JDViewAdapter adapter) {
        mAdapter = adapter;
        removeAllViews();
        position = 0;
        // An empty adapter leaves no child view, and start also needs at least two items before it
        // rolls.
        if (adapter.getCount() > 0) {
            itemView = adapter.getView(getContext());
            adapter.setItem(itemView, adapter.getItem(0));
            addView(itemView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void start() {
        // Calling stop first means repeated start calls never queue more than one tick.
        stop();
        if (mAdapter != null && mAdapter.getCount() > 1) {
            running = true;
            postDelayed(rollRunnable, INTERVAL);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(rollRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
