/*
 * Adds pull-up loading to SwipeRefreshLayout. Every touch still reaches the parent. An upward
 * swipe of at least the touch slop calls load, which fires the listener only when all of these
 * hold: the content cannot scroll further down, nothing is loading or refreshing, more data is
 * flagged, and any list found holds at least one page. The caller must call setLoading(false)
 * after each load, or no later load starts.
 */
package com.pellevex.anjia.carsebright.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * 下拉刷新 + 上拉加载更多：内容滑到底部后继续上拉时回调 OnLoadListener.onLoad()
 */
public class RefreshLayout extends SwipeRefreshLayout {
    private int touchSlop;
    private float yDown;
    private boolean isLoading = false;
    private boolean isBottomNull = false;//没有更多数据
    private int listSize = 0;//一页的条数，列表不足一页时不加载更多
    private OnLoadListener onLoadListener;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                yDown = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // A rising finger makes down minus up positive. For example, with touchSlop 24,
                // down at 800 and up at 700, the difference is 100, so load runs.
                if (yDown - event.getRawY() >= touchSlop) {
                    load();
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void load() {
        View target = getTarget();
        // canScrollVertically(1) being true means the content has not reached its bottom yet.
        if (target == null || target.canScrollVertically(1) || isLoading || isRefreshing()) {
            return;
        }
        if (isBottomNull) {
            Toast.makeText(getContext(), "没有更多了", Toast.LENGTH_SHORT).show();
            return;
        }
        AdapterView list = findList(target);
        // A list shorter than one page blocks loading, e.g. listSize 10 with 7 rows. The default 0
        // never blocks.
        if (list != null && list.getCount() < listSize) {
            return;
        }
        if (onLoadListener != null) {
            // The flag is set before the callback, so repeat swipes are ignored while this load
            // runs.
            setLoading(true);
            onLoadListener.onLoad();
        }
    }

    /**
     * Returns the first child that is not an ImageView, which skips the refresh indicator circle.
     */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof ImageView)) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the first AdapterView found, or null.
     */
    private AdapterView findList(View view) {
        if (view instanceof AdapterView) {
            return (AdapterView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setBottomNull(boolean bottomNull) {
        isBottomNull = bottomNull;
    }

    public void setListSize(int listSize) {
        this.listSize = listSize;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
