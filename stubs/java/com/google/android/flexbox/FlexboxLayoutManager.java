// Replacement for Google's Flexbox layout manager (com.google.android.flexbox): the served 3.x is built
// on the androidx RecyclerView, the app on the support library one. Lays the items out left to right
// in rows (FlexDirection.ROW), starting a new row when the next item doesn't fit (FlexWrap.WRAP);
// with AlignItems.STRETCH each item is as tall as its row. The rows scroll vertically.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Measures every item, packs items into rows left to right until the next would pass the width
 * inside the padding, and stacks the rows downward. A single vertical scroll offset is kept
 * between zero and content height minus view height.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    private int flexWrap = FlexWrap.WRAP;
    private int alignItems = AlignItems.STRETCH;
    private int scrollOffset;
    private int contentHeight;

    public FlexboxLayoutManager(Context context) {
    }

    public void setFlexDirection(int flexDirection) {
        // Any other direction throws here, whereas the library's manager also lays out column and
        // reverse directions.
        if (flexDirection != FlexDirection.ROW) throw new IllegalArgumentException("only FlexDirection.ROW is laid out");
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        // Every item is bound and laid out whether on screen or not, whereas the library's manager
        // fills only the visible area and recycles the rest.
        for (int i = 0; i < count; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = outerWidth(view);
            if (flexWrap == FlexWrap.WRAP && !row.isEmpty() && rowWidth + w > available) {
                top += layoutRow(row, top);
                row.clear();
                rowWidth = 0;
            }
            row.add(view);
            rowWidth += w;
        }
        if (!row.isEmpty()) top += layoutRow(row, top);
        contentHeight = top + getPaddingBottom();
        int maxScroll = Math.max(0, contentHeight - getHeight());
        scrollOffset = Math.min(scrollOffset, maxScroll);
        offsetChildrenVertical(-scrollOffset);
    }

    /** Lays one row out at top; returns its height. */
    private int layoutRow(List<View> row, int top) {
        int height = 0;
        for (View v : row) height = Math.max(height, outerHeight(v));
        int left = getPaddingLeft();
        for (View v : row) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
            int h = getDecoratedMeasuredHeight(v);
            if (alignItems == AlignItems.STRETCH) {
                h = height - lp.topMargin - lp.bottomMargin;
                v.measure(View.MeasureSpec.makeMeasureSpec(v.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(h - (getDecoratedMeasuredHeight(v) - v.getMeasuredHeight()), View.MeasureSpec.EXACTLY));
            }
            int w = outerWidth(v);
            layoutDecoratedWithMargins(v, left, top, left + w, top + lp.topMargin + h + lp.bottomMargin);
            left += w;
        }
        return height;
    }

    private int outerWidth(View v) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
        return getDecoratedMeasuredWidth(v) + lp.leftMargin + lp.rightMargin;
    }

    private int outerHeight(View v) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
        return getDecoratedMeasuredHeight(v) + lp.topMargin + lp.bottomMargin;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxScroll = Math.max(0, contentHeight - getHeight());
        int target = Math.max(0, Math.min(scrollOffset + dy, maxScroll));
        int delta = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-delta);
        return delta;
    }
}
