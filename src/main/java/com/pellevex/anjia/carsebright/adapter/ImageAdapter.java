/*
 * Pager adapter whose pages are ImageViews that initVpViews builds from a list of image addresses.
 */
package com.pellevex.anjia.carsebright.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 洗车前 / 洗车后照片的 ViewPager 适配器，图片地址为服务器相对路径或完整地址
 */
public class ImageAdapter extends ImageShowAdapter {
    /**
     * The same list object handed to the parent, so clearing and refilling it here changes the
     * pages the parent serves.
     */
    private List<ImageView> views;

    public ImageAdapter() {
        this(new ArrayList<ImageView>());
    }

    private ImageAdapter(List<ImageView> views) {
        super(views);
        this.views = views;
    }

    public void initVpViews(Context context, List<String> urls) {
        views.clear();
        for (String url : urls) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Addresses not starting with "http" get Constant.Gateway.FirlUrl prepended. The same
            // placeholder covers both loading and error.
            ImageUtils.loadImage(context, url.startsWith("http") ? url : Constant.Gateway.FirlUrl + url, imageView,
                    R.drawable.img_myorderadapter1, R.drawable.img_myorderadapter1);
            views.add(imageView);
        }
        // Tells the pager the page set changed after the rebuild.
        notifyDataSetChanged();
    }
}
