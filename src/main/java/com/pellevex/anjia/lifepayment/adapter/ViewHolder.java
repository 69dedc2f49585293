/*
 * Holds the text views of one repair row for CommunityServiceAdapter and forwards taps on the
 * whole row to CustomItemClickListener with the row's adapter position. It is package-private, so
 * only adapters in this package can use it. The views are public fields that the adapter writes
 * directly while binding.
 */
package com.pellevex.anjia.lifepayment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomItemClickListener;

/**
 * 社区服务 报修列表项
 */

class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    private CustomItemClickListener customItemClickListener;

    public TextView tv_status;
    public TextView tv_build_number;
    public TextView tv_content;
    public TextView tv_create_date;
    public TextView tv_repair_comment;

    public ViewHolder(View itemView, CustomItemClickListener customItemClickListener) {
        super(itemView);
        this.customItemClickListener=customItemClickListener;
        tv_status= (TextView) itemView.findViewById(R.id.tv_status);
        tv_build_number= (TextView) itemView.findViewById(R.id.tv_build_number);
        tv_content= (TextView) itemView.findViewById(R.id.tv_content);
        tv_create_date= (TextView) itemView.findViewById(R.id.tv_create_date);
        tv_repair_comment= (TextView) itemView.findViewById(R.id.tv_repair_comment);
        // The holder itself is the row's click listener, so taps are reported once per row.
        itemView.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if(customItemClickListener!=null){
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) when the item was
            // removed before the tap was handled.
            customItemClickListener.onItemClick(v,getAdapterPosition());
        }
    }
}
