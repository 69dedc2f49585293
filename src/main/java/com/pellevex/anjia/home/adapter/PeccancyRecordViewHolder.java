/*
 * Holds the four text views of one violation row and forwards clicks on the whole row to a
 * CustomItemClickListener, along with the row's adapter position.
 */
package com.pellevex.anjia.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomItemClickListener;

class PeccancyRecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView tvReason;
    public TextView tvAddress;
    public TextView tvHandlerState;
    public TextView tvTime;
    private CustomItemClickListener customItemClickListener;
    public PeccancyRecordViewHolder(View itemView,CustomItemClickListener customItemClickListener) {
        super(itemView);
        // The holder itself is the row's click listener, registered once when the view is created,
        // so rebinding adds no further listeners.
        itemView.setOnClickListener(this);
        this.customItemClickListener = customItemClickListener;
        tvReason = (TextView) itemView.findViewById(R.id.reason);
        tvAddress = (TextView) itemView.findViewById(R.id.address);
        tvHandlerState = (TextView) itemView.findViewById(R.id.hanlerState);
        tvTime = (TextView) itemView.findViewById(R.id.time);
    }

    @Override
    public void onClick(View v) {
        if (customItemClickListener != null) {
            // getAdapterPosition() reports the row's current place in the adapter, and it can be
            // RecyclerView.NO_POSITION (-1) while a change is waiting for layout.
            customItemClickListener.onItemClick(v,getAdapterPosition());
        }
    }
}
