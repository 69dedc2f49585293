/*
 * Holds the text views and button of one card row. The whole row and the button both send taps to
 * the same onClick. onClick passes the tapped view and the holder's adapter position to the shared
 * listener, so the listener can tell the row from the button by comparing views.
 */
package com.pellevex.anjia.carsebright.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomItemClickListener;

class CardVolumeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private CustomItemClickListener customItemClickListener;
    public TextView tv_type;
    public TextView tv_packageName;
    public TextView tv_endTimeNum;
    public TextView tv_usedTimes;
    public TextView tv_times;
    public Button button_listview_tempor;

    /**
     * The same listener instance is shared by every holder the adapter creates.
     */
    public CardVolumeViewHolder(View itemView,CustomItemClickListener customItemClickListener) {
        super(itemView);
        this.customItemClickListener = customItemClickListener;
        tv_type = (TextView) itemView.findViewById(R.id.tv_type);
        tv_packageName = (TextView) itemView.findViewById(R.id.tv_packageName);
        tv_endTimeNum = (TextView) itemView.findViewById(R.id.tv_endTimeNum);
        tv_usedTimes = (TextView) itemView.findViewById(R.id.tv_usedTimes);
        tv_times = (TextView) itemView.findViewById(R.id.tv_times);
        button_listview_tempor = (Button) itemView.findViewById(R.id.button_listview_tempor);
        // Registering this holder for both views means v in onClick identifies which one was
        // tapped.
        itemView.setOnClickListener(this);
        button_listview_tempor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (customItemClickListener != null){
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the item is removed
            // but layout has not caught up yet.
            customItemClickListener.onItemClick(v,getAdapterPosition());
        }
    }
}
