/*
 * Pager adapter over a fixed list of ImageViews that behaves exactly like ImageShowAdapter.
 */
package com.pellevex.anjia.carsebright.adapter;

import android.widget.ImageView;

import java.util.List;

/**
 * 套餐详情顶部轮播图适配器
 */
public class ImagesAdapter extends ImageShowAdapter {

    public ImagesAdapter(List<ImageView> views) {
        super(views);
    }
}
