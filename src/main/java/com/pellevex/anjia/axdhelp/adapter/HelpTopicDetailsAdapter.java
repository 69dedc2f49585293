/*
 * List adapter for a post's images. Each item view is inflated once and then recycled, and Glide
 * loads the gateway base URL plus the relative path into it. A null list yields no items.
 */
package com.pellevex.anjia.axdhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;

import java.util.List;

/**
 * Describe:帖子多张图片的九宫格适配器，图片路径前加 Constant.Gateway.FirlUrl
 */
public class HelpTopicDetailsAdapter extends BaseAdapter {
    private Context context;
    private List<String> imgList;

    public HelpTopicDetailsAdapter(Context context, List<String> imgList) {
        this.context = context;
        this.imgList = imgList;
    }

    @Override
    public int getCount() {
        return imgList == null ? 0 : imgList.size();
    }

    @Override
    public Object getItem(int position) {
        return imgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is given. For a reused view, Glide loads the new
        // image into the same ImageView.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_topic_img, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_topic_img);
        // Example: the path "a.jpg" loads FirlUrl + "a.jpg". No separator is added, so FirlUrl
        // must end where the path begins.
        Glide.with(context).load(Constant.Gateway.FirlUrl + imgList.get(position)).into(imageView);
        return convertView;
    }
}
