/*
 * Holds the license plate view for a single row and reports taps on the whole row, together with
 * the row's adapter position, to the given listener.
 */
package com.pellevex.anjia.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomItemClickListener;

class ChoiceCarViewHolder extends  RecyclerView.ViewHolder implements View.OnClickListener{
    private CustomItemClickListener  customItemClickListener;
    public TextView tvLicense;
    public ChoiceCarViewHolder(View itemView,CustomItemClickListener customItemClickListener) {
        super(itemView);
        this.customItemClickListener=customItemClickListener;
        itemView.setOnClickListener(this);
        tvLicense= (TextView) itemView.findViewById(R.id.tv_choice_license);
    }

    @Override
    public void onClick(View v) {
        // With a null listener, taps are ignored; the position passed on can be NO_POSITION (-1)
        // while an adapter update is pending.
        if(customItemClickListener!=null)
        customItemClickListener.onItemClick(v,getAdapterPosition());
    }



}
