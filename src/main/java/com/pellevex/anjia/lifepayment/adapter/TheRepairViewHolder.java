/*
 * Wraps one image cell of a RecyclerView and passes taps on that image, along with the cell's
 * current adapter position, to the CustomItemClickListener given at construction.
 */
package com.pellevex.anjia.lifepayment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomItemClickListener;

/**
 * 报修详情中的一张图片，点击回调所在位置
 */
public class TheRepairViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView iv;

    private CustomItemClickListener customItemClickListener;

    public TheRepairViewHolder(View itemView, CustomItemClickListener customItemClickListener) {
        super(itemView);
        this.customItemClickListener = customItemClickListener;
        iv = (ImageView) itemView.findViewById(R.id.iv);
        iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A null listener is allowed, and taps then do nothing; getAdapterPosition() is read at
        // tap time, so the position stays right after the list shifts.
        if (customItemClickListener != null) {
            customItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
