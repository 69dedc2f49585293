/*
 * Holds the single license text view of a car row and reports taps on the whole row, with the
 * row's adapter position, to the listener passed by ChooseCarAdapter.
 */
package com.pellevex.anjia.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomItemClickListener;

class ChooseCarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView tvLicense;
    private CustomItemClickListener customItemClickListener;

    public ChooseCarViewHolder(View itemView,CustomItemClickListener customItemClickListener) {
        super(itemView);
        itemView.setOnClickListener(this);
        this.customItemClickListener = customItemClickListener;
        tvLicense = (TextView) itemView.findViewById(R.id.tv_license);
    }

    @Override
    public void onClick(View v) {
        if(this.customItemClickListener != null){
            // A null listener makes taps a no-op. The position may be RecyclerView.NO_POSITION if
            // the row is being removed.
            this.customItemClickListener.onItemClick(v,getAdapterPosition());
        }
    }
}
