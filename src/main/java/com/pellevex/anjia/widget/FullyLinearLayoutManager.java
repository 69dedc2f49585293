/*
 * LinearLayoutManager that reports it cannot scroll vertically, so the RecyclerView does not take
 * vertical scroll gestures; horizontal scrolling keeps the base behaviour.
 */
package com.pellevex.anjia.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 放在 ScrollView 里的列表用：不自己滚动，由外层滚动。
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
