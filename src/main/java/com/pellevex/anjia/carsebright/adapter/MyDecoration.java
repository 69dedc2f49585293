/*
 * Alias of SpaceItmeDecoration that adds the same fixed gap below each RecyclerView item.
 */
package com.pellevex.anjia.carsebright.adapter;

import com.pellevex.anjia.carsebright.activitise.SpaceItmeDecoration;

/**
 * RecyclerView 条目间距（与 SpaceItmeDecoration 相同）
 */
public class MyDecoration extends SpaceItmeDecoration {

    public MyDecoration(int space) {
        super(space);
    }
}
