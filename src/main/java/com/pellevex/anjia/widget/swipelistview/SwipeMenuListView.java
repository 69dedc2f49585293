/*
 * Extends ListView so each row can be dragged left to reveal buttons. setAdapter wraps the
 * caller's adapter so every row becomes a SwipeMenuLayout carrying a menu filled by the creator.
 * onTouchEvent classifies each gesture as a row swipe or a list scroll. While swiping it drives
 * the row's offset and sends ListView only a cancel. touchView and touchPosition remember the row
 * last pressed or opened; pressing elsewhere or opening another row first closes that row if it is
 * open.
 */
package com.pellevex.anjia.widget.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 可左滑出菜单的列表：每行由 SwipeMenuCreator 生成菜单，点菜单项回调 OnMenuItemClickListener。
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private OnCloseSwipeRefreshListener onCloseSwipeRefreshListener;
    private SwipeMenuLayout touchView;
    /**
     * -1 until a row is pressed; pointToPosition also gives -1 when a press hits no row.
     */
    private int touchPosition = -1;
    private float downX;
    private float downY;
    // 0 未定，1 横向滑动菜单，2 纵向滚动
    private int touchState;
    /**
     * How far, in pixels, a finger must move before the gesture is classified: 5 dp, e.g. 10 px at
     * density 2.
     */
    private int slop;

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        slop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getResources().getDisplayMetrics());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null is passed through unwrapped; the caller's adapter stays reachable through
        // getWrappedAdapter.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    public void setOnRefreshListener(OnCloseSwipeRefreshListener listener) {
        this.onCloseSwipeRefreshListener = listener;
    }

    void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // With no listener set the click does nothing here, though the row still closes.
        if (onMenuItemClickListener != null) {
            onMenuItemClickListener.onMenuItemClick(position, menu, index);
        }
    }

    /** 打开指定行的菜单（行须在屏幕内） */
    public void smoothOpenMenu(int position) {
        // Children are indexed from the first visible position; an off-screen position gives null,
        // so nothing opens.
        View view = getChildAt(position - getFirstVisiblePosition());
        if (view instanceof SwipeMenuLayout) {
            // A different row left open is closed first, so only the target row shows its menu.
            if (touchView != null && touchView != view && touchView.isOpen()) {
                touchView.smoothCloseMenu();
            }
            touchPosition = position;
            touchView = (SwipeMenuLayout) view;
            touchView.smoothOpenMenu();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                touchState = 0;
                int position = pointToPosition((int) downX, (int) downY);
                View view = getChildAt(position - getFirstVisiblePosition());
                // A press on any row other than the open one, or on no row, closes the open menu
                // and is consumed without reaching ListView, so it cannot click. A press on the
                // open row itself falls through, so it can be dragged closed.
                if (touchView != null && touchView.isOpen() && (position != touchPosition || view != touchView)) {
                    // 点别的行只是收起已打开的菜单
                    touchView.smoothCloseMenu();
                    touchView = null;
                    return true;
                }
                touchPosition = position;
                // A child that is not a SwipeMenuLayout leaves touchView null, so no swipe can
                // start in this gesture.
                touchView = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Classified once per gesture, with vertical movement tested first. With a slop of
                // 10: dx -12, dy 4 gives a swipe; dx -12, dy 11 gives a scroll.
                if (touchState == 0 && touchView != null) {
                    if (Math.abs(dy) > slop) {
                        touchState = 2;
                    } else if (Math.abs(dx) > slop) {
                        touchState = 1;
                        if (onSwipeListener != null) {
                            onSwipeListener.onSwipeStart(touchPosition);
                        }
                        if (onCloseSwipeRefreshListener != null) {
                            onCloseSwipeRefreshListener.onScrollStart();
                        }
                    }
                }
                if (touchState == 1) {
                    // dx is measured from the press point, which is what swipe expects; the cancel
                    // keeps ListView from scrolling or keeping a pending click.
                    touchView.swipe(dx);
                    cancel(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only swipes are taken over on release; scrolls and taps reach ListView
                // unchanged.
                if (touchState == 1) {
                    touchView.settle();
                    touchState = 0;
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeEnd(touchPosition);
                    }
                    if (onCloseSwipeRefreshListener != null) {
                        onCloseSwipeRefreshListener.onScrollEnd();
                    }
                    cancel(ev);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    // 横滑时列表只收到取消，不会点击或滚动
    private void cancel(MotionEvent ev) {
        // A copy is changed so the caller's event is left as it was; the copy is recycled after
        // use, as MotionEvent.obtain requires.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /** 包装调用方的适配器，给每行套上菜单 */
    private class SwipeMenuAdapter implements WrapperListAdapter {
        private ListAdapter adapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            // ListView reuses views by view type, so a reused layout already has a menu built for
            // this type; it is closed first so a recycled row never appears open.
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                layout.closeMenu();
                View content = adapter.getView(position, layout.getContentView(), parent);
                // If the wrapped adapter returned a new view instead of rebinding the old one, a
                // new layout and menu are built around it.
                if (content != layout.getContentView()) {
                    layout = newLayout(position, content);
                }
            } else {
                layout = newLayout(position, adapter.getView(position, null, parent));
            }
            // Set on every bind so button clicks report the row shown now.
            layout.setPosition(position);
            return layout;
        }

        private SwipeMenuLayout newLayout(int position, View content) {
            SwipeMenu menu = new SwipeMenu(getContext());
            // The creator sees the row's view type. With no creator the menu stays empty, its
            // width is 0, and the row cannot be dragged open.
            menu.setViewType(adapter.getItemViewType(position));
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            return new SwipeMenuLayout(content, menu, SwipeMenuListView.this);
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its change notifications refresh
            // this list.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }

    /**
     * position is the row's adapter position; index is the button's place in its menu, counting
     * from 0 at the left.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    /**
     * Called when a horizontal row swipe starts and ends, alongside OnSwipeListener.
     */
    public interface OnCloseSwipeRefreshListener {
        void onScrollStart();

        void onScrollEnd();
    }
}
