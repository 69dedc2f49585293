/*
 * Item decoration that adds a fixed pixel gap below every RecyclerView item.
 */
package com.pellevex.anjia.carsebright.activitise;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 条目间距：每个条目下方留出 space 像素
 */
public class SpaceItmeDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItmeDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set; RecyclerView clears outRect before asking, so the other
        // sides stay zero.
        outRect.bottom = space;
    }
}
