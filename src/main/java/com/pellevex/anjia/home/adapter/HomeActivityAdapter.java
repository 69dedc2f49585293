/*
 * Feeds a horizontal strip of images. Each item is a bare ImageView created in code and filled by
 * loading the image address at that position from images.
 */
package com.pellevex.anjia.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页活动专区（横向）。活动图片地址由 images 给出；当前没有活动，专区为空。
 */
public class HomeActivityAdapter extends RecyclerView.Adapter<HomeActivityAdapter.ActivityViewHolder> {

    private Context context;
    private List<String> images = new ArrayList<>();

    public HomeActivityAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is built in code rather than inflated, so it has no layout params from XML; the
        // layout manager supplies default ones.
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the view and trims whichever side of the image overflows, keeping the
        // aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ActivityViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ActivityViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder always makes the item view an ImageView.
        com.pellevex.anjia.util.ImageUtils.loadImage(context, images.get(position), (ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        // The count follows the image list, so an empty list yields zero items.
        return images.size();
    }

    static class ActivityViewHolder extends RecyclerView.ViewHolder {
        ActivityViewHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
