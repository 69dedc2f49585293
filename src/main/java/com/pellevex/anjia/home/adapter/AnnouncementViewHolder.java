/*
 * Holds one notice row's text view and forwards taps on the whole row to a shared item click
 * listener, along with the row's adapter position.
 */
package com.pellevex.anjia.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomItemClickListener;

/**
 * One notice row; a tap reports its adapter position to the listener.
 */
class AnnouncementViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView tv_noticeContent;
    private CustomItemClickListener customItemClickListener;

    public AnnouncementViewHolder(View itemView, CustomItemClickListener customItemClickListener) {
        super(itemView);
        // The holder handles clicks on the full row view, not only on the text.
        itemView.setOnClickListener(this);
        this.customItemClickListener = customItemClickListener;
        tv_noticeContent = (TextView) itemView.findViewById(R.id.tv_noticeContent);
    }

    @Override
    public void onClick(View v) {
        if (customItemClickListener != null) {
            // The position is read at tap time, so it reflects inserts or removals since binding;
            // it can be RecyclerView.NO_POSITION while the row is being removed.
            customItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
