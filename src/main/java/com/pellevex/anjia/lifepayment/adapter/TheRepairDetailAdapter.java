/*
 * Shows a repair record's photos from an array of relative paths, one RecyclerView cell each. Each
 * image is loaded into TheRepairViewHolder after prefixing the gateway file base, with a
 * placeholder while loading and a separate failure image. The click listener is passed to every
 * holder, which handles the taps. A null array gives no cells.
 */
package com.pellevex.anjia.lifepayment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.ImageUtils;

public class TheRepairDetailAdapter extends RecyclerView.Adapter<TheRepairViewHolder>{
    private Context context;
    private String[] list;
    private CustomItemClickListener customItemClickListener;

    public TheRepairDetailAdapter(Context context,String[] list,CustomItemClickListener customItemClickListener){
        this.context=context;
        this.list=list;
        this.customItemClickListener=customItemClickListener;
    }

    @Override
    public void onBindViewHolder(TheRepairViewHolder holder, int position) {
        // Index position is always below list.length, because getItemCount reports the array
        // length.
        ImageUtils.loadImage(context, Constant.Gateway.FirlUrl + list[position], holder.iv, R.drawable.base_article_bigimage, R.drawable.base_article_bigimage_fail);
    }

    @Override
    public TheRepairViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_repair_image, parent, false);
        return new TheRepairViewHolder(view,customItemClickListener);
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.length;
    }
}
