/*
 * Holds the text and tick views of one list row and passes taps on the whole row to a
 * LockItemClickListener along with the row's adapter position.
 */
package com.pellevex.anjia.wifilock.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.LockItemClickListener;

class LockViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    private LockItemClickListener customItemClickListener;
    public TextView tv_wifi;
    public ImageView iv_checked;
    public LockViewHolder(View itemView, LockItemClickListener customItemClickListener) {
        super(itemView);
        // May be null; taps are then ignored.
        this.customItemClickListener=customItemClickListener;
        tv_wifi=(TextView)itemView.findViewById(R.id.tv_wifi);
        iv_checked=(ImageView) itemView.findViewById(R.id.iv_checked);
        itemView.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if(customItemClickListener!=null){
            // The position is read at tap time and may be RecyclerView.NO_POSITION during removal;
            // it is passed on unchecked.
            customItemClickListener.onLockItemClick(v,getAdapterPosition());
        }
    }
}
