/*
 * A single-choice group of check boxes laid out as a wrapping flow, driven through setData and an
 * OnSelectListener. Each box's click handler compares its own position with the shared selected
 * index. notifyAllItemView2 then rewrites every box's checked state, so at most one stays checked.
 * onMeasure and onLayout apply the same wrapping rule: children go left to right, and a new row
 * starts when the next child would pass the available width.
 */
package com.pellevex.anjia.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 单选的一组选项（商品规格的取值），按行自动换行排列；
 * 点未选的项选中它（onSelect 给出位置），点已选的项取消选择（onSelect 给出 -1）。
 */
public class SingleSelectCheckBoxs extends ViewGroup {

    public interface OnSelectListener {
        /**
         * @param position 选中项的位置，取消选择时为 -1
         * @param v        本控件
         * @param cbV      被点的选项
         */
        void onSelect(int position, View v, View cbV);
    }

    private final List<CheckBox> items = new ArrayList<CheckBox>();
    private OnSelectListener onSelectListener;
    private int selected = -1;
    /**
     * The gap in pixels, 8 dp, used both between items in a row and between rows.
     */
    private final int spacing;

    public SingleSelectCheckBoxs(Context context) {
        this(context, null);
    }

    public SingleSelectCheckBoxs(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /** 选项：键为位置，值为显示的文字 */
    public void setData(Map<Integer, String> data) {
        removeAllViews();
        items.clear();
        // Any previous selection is dropped along with the old boxes, and no callback is made for
        // it.
        selected = -1;
        // A TreeMap copy orders the entries by key, and positions are indexes in that order rather
        // than the keys. With keys 5 and 2, the box for key 2 gets position 0 and the box for key
        // 5 gets position 1.
        for (Map.Entry<Integer, String> entry : new TreeMap<Integer, String>(data).entrySet()) {
            final CheckBox checkBox = new CheckBox(getContext());
            checkBox.setText(entry.getValue());
            final int position = items.size();
            checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The CheckBox toggles itself before this listener runs. notifyAllItemView2
                    // then sets every box explicitly, so afterwards the visible state matches
                    // selected.
                    if (selected == position) {
                        notifyAllItemView2(-1);
                        if (onSelectListener != null) {
                            onSelectListener.onSelect(-1, SingleSelectCheckBoxs.this, v);
                        }
                    } else {
                        notifyAllItemView2(position);
                        if (onSelectListener != null) {
                            onSelectListener.onSelect(position, SingleSelectCheckBoxs.this, v);
                        }
                    }
                }
            });
            items.add(checkBox);
            addView(checkBox);
        }
    }

    /** 只把 index 项标为选中（-1 为全不选），不回调 */
    public void notifyAllItemView2(int index) {
        // An index outside 0..size-1 is treated as -1, leaving every box unchecked.
        selected = index >= 0 && index < items.size() ? index : -1;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(i == selected);
        }
    }

    /** 是否已选了一项 */
    public boolean SelectedOne() {
        return selected != -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, the row never wraps.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A child wraps to a new row only if it is not the first in its row, so an item wider
            // than the limit still gets a row of its own. Example with limit 300 and spacing 16:
            // widths 120, 120 and 120 put the first two at x 0 and x 136. The third, at x 272,
            // would end at 392, so it starts row two.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            // x already includes a trailing spacing, which is subtracted so the measured width
            // ends at the last item's edge.
            usedWidth = Math.max(usedWidth, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(usedWidth, widthMeasureSpec), resolveSize(y + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the laid-out width with the same rule as onMeasure, so the rows match when this
        // width equals the measured one.
        int maxWidth = r - l;
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
