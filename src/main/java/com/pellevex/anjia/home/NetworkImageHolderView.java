/*
 * Provides one page of the image banner. createView builds an ImageView whose scale type follows
 * type and keeps it in imageView. UpdateUI later loads the page's image URL into that same view
 * through ImageUtils, so createView has to run first.
 */
package com.pellevex.anjia.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.pellevex.anjia.util.ImageUtils;

/**
 * 轮播广告的一页：一张网络图片。
 * type 1001 为大广告位（铺满裁剪），1002 为小广告位（完整缩放），不传为首页广告（铺满）。
 */
public class NetworkImageHolderView implements Holder<String> {

    public static final int TYPE_LARGE = 1001;
    public static final int TYPE_SMALL = 1002;

    private final int type;
    private ImageView imageView;

    /**
     * Uses type 0, which, like any value other than 1001 or 1002, falls through to FIT_XY.
     */
    public NetworkImageHolderView() {
        this(0);
    }

    public NetworkImageHolderView(int type) {
        this.type = type;
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        if (type == TYPE_LARGE) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (type == TYPE_SMALL) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        ImageUtils.loadImage(context, data, imageView);
    }
}
