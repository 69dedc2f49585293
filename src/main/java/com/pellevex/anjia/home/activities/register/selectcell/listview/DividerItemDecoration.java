/*
 * Draws list dividers with a chosen drawable and keeps the parent class's orientation handling.
 */
package com.pellevex.anjia.home.activities.register.selectcell.listview;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

/**
 * 列表分割线，分割线用给定的 drawable 画。orientation: 0 横向，1 纵向。
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation, @DrawableRes int drawableId) {
        super(context, orientation);
        // Must run after the super call, so it replaces the default divider the parent constructor
        // set up.
        setDrawable(ContextCompat.getDrawable(context, drawableId));
    }
}
