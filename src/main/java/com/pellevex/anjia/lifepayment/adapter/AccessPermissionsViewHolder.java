/*
 * Holds the title, room-number and text-area views of one access row; only taps on the rl_text
 * area are reported, with the holder's current adapter position.
 */
package com.pellevex.anjia.lifepayment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomItemClickListener;

class AccessPermissionsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    public TextView tv_title;
    public TextView tv_room_numer;
    public RelativeLayout rl_text;

    private CustomItemClickListener customItemClickListener;
    public AccessPermissionsViewHolder(View itemView, CustomItemClickListener customItemClickListener) {
        super(itemView);
        this.customItemClickListener = customItemClickListener;
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        tv_room_numer = (TextView) itemView.findViewById(R.id.tv_room_numer);
        rl_text = (RelativeLayout) itemView.findViewById(R.id.rl_text);

        rl_text.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (customItemClickListener != null){
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is being
            // removed or updates are pending, and that value is passed on unchanged.
            customItemClickListener.onItemClick(v,getAdapterPosition());
        }
    }
}
