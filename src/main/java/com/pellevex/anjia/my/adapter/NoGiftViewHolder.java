/*
 * Row holder that forwards a tap anywhere on the item view to the item-click listener passed in,
 * together with the row's adapter position.
 */
package com.pellevex.anjia.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellevex.anjia.listeners.CustomItemClickListener;

/**
 * Forwards clicks on the whole row to the listener.
 */
class NoGiftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private CustomItemClickListener customItemClickListener;

    public NoGiftViewHolder(View itemView, CustomItemClickListener customItemClickListener) {
        super(itemView);
        itemView.setOnClickListener(this);
        this.customItemClickListener = customItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // A null listener makes taps do nothing rather than fail.
        if (customItemClickListener != null) {
            // Position is taken at tap time, not at bind time; it is -1 (NO_POSITION) if the row
            // is already leaving the adapter.
            customItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
