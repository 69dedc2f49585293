/*
 * Holds the text and check-mark views of one list row and forwards taps on the whole row to a
 * BoxItemClickListener along with the row's adapter position.
 */
package com.pellevex.anjia.wifilock.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.BoxItemClickListener;

class BoxViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    private BoxItemClickListener customItemClickListener;
    public TextView tv_wifi;
    public ImageView iv_checked;
    /**
     * The listener may be null; taps are then ignored.
     */
    public BoxViewHolder(View itemView, BoxItemClickListener customItemClickListener) {
        super(itemView);

        this.customItemClickListener=customItemClickListener;
        tv_wifi=(TextView)itemView.findViewById(R.id.tv_wifi);
        iv_checked=(ImageView)itemView.findViewById(R.id.iv_checked);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(customItemClickListener!=null){
            // getAdapterPosition is read at tap time and can be RecyclerView.NO_POSITION while the
            // row is being removed; the listener gets it unchecked.
            customItemClickListener.onBoxItemClick(v,getAdapterPosition());
        }
    }
}
