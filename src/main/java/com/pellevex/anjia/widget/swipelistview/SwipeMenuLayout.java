/*
 * Builds one list row from the adapter's content view and a horizontal strip of buttons made from
 * a SwipeMenu, then slides both sideways together. A single offset, from 0 when closed down to
 * minus the menu width when fully open, sets the translation of both children. SwipeMenuListView
 * feeds finger movement into swipe and calls settle on release. A button click reports the row's
 * current position and the button's index to the list view, then closes the menu.
 */
package com.pellevex.anjia.widget.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 列表的一行：第0个子视图是内容，第1个是藏在右侧的菜单，左滑时内容左移、菜单露出。
 */
public class SwipeMenuLayout extends FrameLayout {
    private View contentView;
    private LinearLayout menuView;
    /**
     * Updated on every bind and read when a button is clicked, so a recycled row reports the
     * position it shows now.
     */
    private int position;
    private boolean open;
    /**
     * Current content translation; swipe keeps it between minus the menu width and 0.
     */
    private float offset;

    public SwipeMenuLayout(Context context) {
        super(context);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    SwipeMenuLayout(View contentView, final SwipeMenu menu, final SwipeMenuListView listView) {
        super(contentView.getContext());
        this.contentView = contentView;
        menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView itemView = new TextView(getContext());
            itemView.setGravity(Gravity.CENTER);
            itemView.setBackgroundDrawable(item.getBackground());
            if (item.getIcon() != null) {
                itemView.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            }
            if (item.getTitle() != null) {
                itemView.setText(item.getTitle());
                if (item.getTitleSize() > 0) {
                    itemView.setTextSize(item.getTitleSize());
                }
                itemView.setTextColor(item.getTitleColor());
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(item.getWidth(),
                    item.getHeight() > 0 ? item.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT);
            params.topMargin = item.getMarginTop();
            params.bottomMargin = item.getMarginBottom();
            // The index is captured per button, but position is read from the field at click time.
            final int index = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuItemClick(position, menu, index);
                    smoothCloseMenu();
                }
            });
            menuView.addView(itemView, params);
        }
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (menuView != null) {
            // Reapplied after every layout because the menu width is known only once the menu has
            // been laid out; an open row is pinned to the new full width.
            apply(open ? -getMenuWidth() : offset);
        }
    }

    View getContentView() {
        return contentView;
    }

    void setPosition(int position) {
        this.position = position;
    }

    int getMenuWidth() {
        return menuView == null ? 0 : menuView.getWidth();
    }

    boolean isOpen() {
        return open;
    }

    /** 跟随手指：dx 为从按下处起的横向位移（左滑为负） */
    void swipe(float dx) {
        float start = open ? -getMenuWidth() : 0;
        // Example: a 200 px menu that is already open, finger moved 50 px right: start is -200, so
        // the offset becomes -150; the result is clamped to the range -200 to 0.
        apply(Math.max(-getMenuWidth(), Math.min(0, start + dx)));
    }

    /** 松手：露出超过一半则打开，否则关闭 */
    void settle() {
        // Example: a 200 px menu at offset -120: 120 exceeds 100, so it opens. With an empty menu
        // the width is 0, the offset is clamped to 0, and it closes.
        if (-offset > getMenuWidth() / 2f) {
            smoothOpenMenu();
        } else {
            smoothCloseMenu();
        }
    }

    void smoothOpenMenu() {
        open = true;
        // Jumps straight to the fully open offset.
        apply(-getMenuWidth());
    }

    void smoothCloseMenu() {
        open = false;
        apply(0);
    }

    void closeMenu() {
        smoothCloseMenu();
    }

    private void apply(float x) {
        offset = x;
        // Null only for rows made with the public constructors, which have nothing to move.
        if (contentView != null) {
            contentView.setTranslationX(x);
            // At x = 0 the right-aligned menu is shifted right by its own width, just past the
            // row's edge. Example: 200 px menu, x = -80: the content moves 80 px left and the menu
            // is shifted 120 px, so its left 80 px show.
            menuView.setTranslationX(getMenuWidth() + x);
        }
    }
}
