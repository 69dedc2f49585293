/*
 * Holds one row's description text and forwards taps on the whole row to the package click
 * listener, along with the row's adapter position.
 */
package com.pellevex.anjia.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomPackageItemClickListener;

/**
 * One description row; a tap reports its adapter position to the listener.
 */
public class MyPackagesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView tv_description;
    private CustomPackageItemClickListener mCustomPackageItemClickListener;

    public MyPackagesViewHolder(View itemView, CustomPackageItemClickListener customPackageItemClickListener) {
        super(itemView);
        this.mCustomPackageItemClickListener = customPackageItemClickListener;
        tv_description = (TextView) itemView.findViewById(R.id.tv_description);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mCustomPackageItemClickListener != null) {
            // The position is read when tapped, so it follows later list changes; it can be
            // RecyclerView.NO_POSITION while the row is being removed. The callback here is
            // onItemsClick, not onItemClick.
            mCustomPackageItemClickListener.onItemsClick(v, getAdapterPosition());
        }
    }
}
