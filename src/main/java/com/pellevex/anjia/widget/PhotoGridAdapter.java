/*
 * Feeds a grid with one ImageView per image address. getView reuses the cell it is given or builds
 * a cropped one 90 dp high. It then loads the address returned by GalleryURLActivity.fullUrl
 * through ImageUtils.loadImage and binds a click that passes the whole list and the cell's
 * position to the listener.
 */
package com.pellevex.anjia.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pellevex.anjia.util.ImageUtils;

import java.util.List;

/**
 * 照片九宫格：每格显示一张网络图片，点击时把整组地址和位置交给 OnPhotoItemClickListener（去看大图）。
 */
public class PhotoGridAdapter extends BaseAdapter {
    private List<String> urls;
    private Context context;
    private OnPhotoItemClickListener listener;

    public PhotoGridAdapter(List<String> urls, Context context, OnPhotoItemClickListener listener) {
        this.urls = urls;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Cells are only ever the ImageViews built below, so the cast holds. A null value means a
        // new cell is needed.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // 90 dp in pixels: at density 2.0 this is 180.
            int size = (int) (90 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        ImageUtils.loadImage(context, GalleryURLActivity.fullUrl(urls.get(position)), imageView);
        // A fresh listener is set on every bind. Otherwise a reused cell would still report the
        // position it held before.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.item(urls, position);
                }
            }
        });
        return imageView;
    }

    public interface OnPhotoItemClickListener {
        void item(List<String> imagePaths, int position);
    }
}
