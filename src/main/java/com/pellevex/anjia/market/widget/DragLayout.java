/*
 * Holds two full-size pages stacked vertically and moves between them by scrolling the container
 * itself: scrollY 0 shows the first page and scrollY equal to the height shows the second.
 * onInterceptTouchEvent takes over a vertical drag only when the current page's content cannot
 * scroll further that way. onTouchEvent then follows the finger, and on release showPage animates
 * to the chosen page. The next-page listener is called on each turn from the first page to the
 * second.
 */
package com.pellevex.anjia.market.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 上下两页的容器（商品详情）：第一页滚到底再上拉翻到第二页（每次翻到时回调 onDragNext），
 * 第二页滚到顶再下拉回到第一页。两个子视图各占满一屏。
 */
public class DragLayout extends ViewGroup {

    public interface ShowNextPageNotifier {
        void onDragNext();
    }

    private ShowNextPageNotifier nextPageListener;
    private boolean onSecondPage;
    private float downY;
    private final int touchSlop;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setNextPageListener(ShowNextPageNotifier nextPageListener) {
        this.nextPageListener = nextPageListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Every child gets exactly the container's size, so each page fills one screen.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        // Only the first two children are placed, the second directly below the first at one
        // height's offset. Any further child is measured but not laid out.
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
    }

    private View page(int index) {
        return index < getChildCount() ? getChildAt(index) : null;
    }

    /**
     * Checks the view and, recursively, its visible descendants, so a scrollable list nested
     * inside a page blocks the turn until it reaches its end. Direction 1 asks about scrolling
     * further down and -1 further up.
     */
    private boolean canScroll(View view, int direction) {
        if (view == null) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() == VISIBLE && canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // downY is also the origin onTouchEvent uses once the gesture has been taken over.
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // On the first page, upward finger travel past the touch slop with nothing left to
                // scroll down starts a turn. The mirrored case applies on the second page.
                if (!onSecondPage && dy < -touchSlop && !canScroll(page(0), 1)) {
                    return true;
                }
                if (onSecondPage && dy > touchSlop && !canScroll(page(1), -1)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example at height 1200 on the first page: dragging up 300 gives dy -300 and
                // scrollY 300. The value is clamped to 0..height so scrolling never passes either
                // page.
                int base = onSecondPage ? getHeight() : 0;
                setScrollY((int) Math.max(0, Math.min(getHeight(), base - dy)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release must cover a sixth of the height, 200 px at height 1200. Shorter drags
                // animate back to the current page.
                float threshold = getHeight() / 6f;
                if (!onSecondPage && -dy > threshold) {
                    showPage(true);
                } else if (onSecondPage && dy > threshold) {
                    showPage(false);
                } else {
                    showPage(onSecondPage);
                }
                return true;
            default:
                return true;
        }
    }

    private void showPage(boolean second) {
        // Computed before onSecondPage changes, so the listener fires only on a first-to-second
        // turn, not when snapping back or returning.
        boolean turned = second && !onSecondPage;
        onSecondPage = second;
        // The animator drives setScrollY through the scrollY property over 250 ms. onSecondPage
        // already holds the target page while the animation runs.
        ObjectAnimator.ofInt(this, "scrollY", getScrollY(), second ? getHeight() : 0).setDuration(250).start();
        if (turned && nextPageListener != null) {
            nextPageListener.onDragNext();
        }
    }
}
