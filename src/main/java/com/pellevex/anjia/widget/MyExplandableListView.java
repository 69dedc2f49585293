/*
 * Overrides only measuring, so the list asks for the whole height its groups and children need
 * inside a scrolling parent.
 */
package com.pellevex.anjia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 嵌在滚动布局里的 ExpandableListView：按内容全部展开，不自己滚动。
 */
public class MyExplandableListView extends ExpandableListView {

    public MyExplandableListView(Context context) {
        super(context);
    }

    public MyExplandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyExplandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, and AT_MOST caps the
        // height only by that.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
