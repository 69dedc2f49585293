/*
 * Lets list rows be swiped sideways to reveal a menu by routing touch gestures to the row view
 * under the finger when that view is a SwipeLayout. onTouchEvent records where a press starts and
 * decides from the first movement whether the gesture is a horizontal swipe or a vertical scroll.
 * While swiping, it feeds events to the tracked SwipeLayout and sends ACTION_CANCEL to the
 * ListView so the list neither scrolls nor clicks. Only one row is tracked at a time, in
 * swipeLayout, and a press on another row while one is open closes that row first. setAdapter
 * wraps the caller's adapter, and the remaining setters only store values.
 */
package com.cc.anjia.AppMain.Fragment_CarService.swipemenulistview;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {
    SwipeLayout swipeLayout;

    MenuCreator menuCreator;
    private OnSwipeListener onSwipeListener;
    /**
     * Handed to each SwipeLayout picked up on ACTION_DOWN, so a change takes effect from the next
     * press.
     */
    private int swipeDirection = 1;

    OnMenuItemClickListener onMenuItemClickListener;

    /**
     * Adapter position of the row under the last press; compared with the previous value to spot a
     * repeat press on the open row, and set to -1 when that row ends up closed.
     */
    private int touchedPosition;
    private float downX;
    private float downY;

    /**
     * Given in dp here and turned into pixels by initSettings; when a move passes both slops, the
     * vertical one wins.
     */
    private int verticalSlop = 5;
    private int horizontalSlop = 3;
    //最初的滑动状态
    private int swipeState = 0;

    /**
     * Only stored and returned in this class; nothing here applies them.
     */
    private Interpolator openInterpolator;
    private Interpolator closeInterpolator;

    public SwipeMenuListView(Context context) {
        super(context);
        initSettings();
    }

    public SwipeMenuListView(Context context,
                             AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public SwipeMenuListView(Context context,
                             AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        initSettings();
    }

    /**
     * Scales by display density and truncates, e.g. 3dp at density 1.5 gives 4.5 and so 4px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    /**
     * Overwrites the dp slops with pixel values, so it must run once per instance, as each
     * constructor does; at density 2.0 the slops become 6px horizontal and 10px vertical.
     */
    private void initSettings() {
        horizontalSlop = dpToPx(horizontalSlop);
        verticalSlop = dpToPx(verticalSlop);

        swipeState = 0;
    }


    /**
     * 获取关闭时的插入器
     */
    public Interpolator getCloseInterpolator() {
        return closeInterpolator;
    }


    /**
     * 获取打开时的插入器
     */
    public Interpolator getOpenInterpolator() {
        return openInterpolator;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean superResult = true;
        // Events other than a press are only examined while a row is tracked; otherwise they go
        // straight to the ListView.
        if (ev.getAction() == MotionEvent.ACTION_DOWN
                || swipeLayout != null) {

            MotionEventCompat.a(ev);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    int oldPos = touchedPosition;
                    downX = ev.getX();
                    downY = ev.getY();
                    // 0 means undecided, 1 a horizontal swipe on the tracked row, 2 a vertical
                    // scroll left to the list; every press starts undecided.
                    swipeState = 0;

                    touchedPosition = pointToPosition((int) ev.getX(),
                                                      (int) ev.getY());

                    // A new press on the same row whose menu is open is treated as a swipe at
                    // once, so the menu can be dragged or closed without the list seeing the
                    // press.
                    if (touchedPosition == oldPos && swipeLayout != null
                            && swipeLayout.isOpen()) {
                        swipeState = 1;
                        swipeLayout.onSwipe(ev);
                        return true;
                    }

                    View view = getChildAt(touchedPosition -
                                                   getFirstVisiblePosition());

                    // A press elsewhere while a row is open only closes that row: the list gets a
                    // cancel, the row is dropped, and returning true consumes the press.
                    if (swipeLayout != null && swipeLayout.isOpen()) {
                        swipeLayout.smoothCloseMenu();
                        swipeLayout = null;

                        MotionEvent cancelEvent = MotionEvent.obtain(ev);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                        // The recursive call sees a non-down action with swipeLayout now null, so
                        // it falls straight through to the ListView's own handling of the cancel.
                        onTouchEvent(cancelEvent);

                        return true;
                    }

                    // Only a SwipeLayout row replaces the tracked row; the chosen swipe direction
                    // is pushed to it before it sees the press.
                    if (view instanceof SwipeLayout) {
                        swipeLayout = (SwipeLayout) view;
                        swipeLayout.setSwipeDirection(swipeDirection);
                    }

                    if (swipeLayout != null) {
                        swipeLayout.onSwipe(ev);
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    // Ending a swipe: the row settles from the up event, and a row left closed is
                    // forgotten, so the listener then receives -1 as the position.
                    if (swipeState == 1) {
                        if (swipeLayout != null) {
                            swipeLayout.onSwipe(ev);
                            boolean isAfterOpen = swipeLayout.isOpen();
                            if (!isAfterOpen) {
                                touchedPosition = -1;
                                swipeLayout = null;
                            }

                        }

                        if (onSwipeListener != null) {
                            onSwipeListener.onSwipeEnd(touchedPosition);
                        }

                        // The up event is turned into a cancel for the ListView so a finished
                        // swipe never counts as a row click.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(ev);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Distances from the press point; with slops of 6px and 10px, a move of dx 8,
                    // dy 4 starts a swipe, while dx 8, dy 12 becomes a scroll because the vertical
                    // test runs first.
                    float dy = Math.abs((ev.getY() - downY));
                    float dx = Math.abs((ev.getX() - downX));
                    if (swipeState == 1) {
                        if (swipeLayout != null) {
                            swipeLayout.onSwipe(ev);
                        }

                        // While swiping, the row highlight is cleared and the list receives a
                        // cancel instead of the move, which keeps it from scrolling.
                        getSelector().setState(new int[]{0});
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(ev);
                        return true;
                    } else if (swipeState == 0) {
                        // Once a state other than 0 is chosen it holds until the next press.
                        if (Math.abs(dy) > verticalSlop) {
                            swipeState = 2;
                        } else if (dx > horizontalSlop) {
                            swipeState = 1;
                            if (onSwipeListener != null) {
                                onSwipeListener.onSwipeStart(touchedPosition);
                            }

                        }
                    }
                    break;
                default:
                    break;
            }
            // The press, undecided moves and scroll moves still reach the ListView, so ordinary
            // scrolling and clicks keep working.
            superResult = super.onTouchEvent(ev);
            return superResult;
        }
        superResult = super.onTouchEvent(ev);
        return superResult;
    }

    /**
     * 设置适配器
     */
    public void setAdapter(ListAdapter adapter) {
        // The caller's adapter is wrapped in a SwipeMenuAdapter that is also given this list and
        // its context.
        super.setAdapter(new SwipeMenuAdapter(this, getContext(), adapter));
    }

    /**
     * 设置关闭插入器
     * 
     * @param interpolator 要设置的插入器
     */
    public void setCloseInterpolator(Interpolator interpolator) {
        closeInterpolator = interpolator;
    }

    /**
     * 设置菜单创建器
     */
    public void setMenuCreator(MenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }


    /**
     * 设置当菜单项被点击时候的监听器
     * 
     * @param onMenuItemClickListener 要添加的监听器
     */
    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * 设置菜单滑动的监听器
     */
    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    /**
     * 设置打开的插入器
     * 
     * @param interpolator 要设置的插入器
     */
    public void setOpenInterpolator(Interpolator interpolator) {
        openInterpolator = interpolator;
    }

    /**
     * 设置项的滑动方向
     */
    public void setSwipeDirection(int swipeDirection) {
        // Applied only when a row is next picked up on a press, not to a row already tracked.
        this.swipeDirection = swipeDirection;
    }
}
