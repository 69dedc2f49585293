/*
 * Holds one row's advertisement image view and forwards a tap on the whole row to the item click
 * listener, along with the row's adapter position.
 */
package com.pellevex.anjia.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomItemClickListener;

class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView iv_advertise;

    private CustomItemClickListener mCustomItemClickListener;
    public ViewHolder(View itemView,CustomItemClickListener listener) {
        super(itemView);
        iv_advertise = itemView.findViewById(R.id.iv_advertise);
        this.mCustomItemClickListener=listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With a null listener, taps do nothing; getAdapterPosition can return
        // RecyclerView.NO_POSITION (-1) when the row is no longer bound.
        if(mCustomItemClickListener!=null){
            mCustomItemClickListener.onItemClick(v,getAdapterPosition());
        }
    }
}
