/*
 * ViewPager whose height is set to the measured height of one registered page. Adapters register
 * page views by position through setObjectForPosition, and resetHeight chooses the position and
 * requests a new layout. If no view is registered for the current position, normal ViewPager
 * measuring is used.
 */
package com.pellevex.anjia.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 高度随当前页内容变化的 ViewPager：适配器登记每页视图，翻页时 resetHeight(页号)。
 */
public class CustomViewPager extends ViewPager {
    private Map<Integer, View> childrenViews = new HashMap<>();
    private int current;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The child is measured with unspecified height to get its natural height, which then
        // becomes an exact spec; e.g. a page 600 px tall makes the pager 600 px tall.
        View child = childrenViews.get(current);
        if (child != null) {
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void resetHeight(int current) {
        this.current = current;
        requestLayout();
    }

    public void setObjectForPosition(View view, int position) {
        // A later view for the same position replaces the earlier one; nothing ever removes
        // entries from the map.
        childrenViews.put(position, view);
    }
}
