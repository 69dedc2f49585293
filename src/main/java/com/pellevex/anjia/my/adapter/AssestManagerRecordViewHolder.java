/*
 * RecyclerView holder for one account-record row. It keeps the date, type and amount text views,
 * makes the whole item clickable, and reports taps with the holder's current adapter position.
 */
package com.pellevex.anjia.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomItemClickListener;

class AssestManagerRecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView tv_date;
    public TextView tvType;
    public TextView tvAmmount;
    private CustomItemClickListener customItemClickListener;

    public AssestManagerRecordViewHolder(View itemView,CustomItemClickListener customItemClickListener) {
        super(itemView);
        this.customItemClickListener = customItemClickListener;
        itemView.setOnClickListener(this);
        tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        tvType = (TextView) itemView.findViewById(R.id.tv_asseat_type);
        tvAmmount = (TextView) itemView.findViewById(R.id.tv_asseat_ammount);
    }

    @Override
    public void onClick(View v) {
        if (customItemClickListener != null){
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is being
            // removed, so listeners receive that value in that case.
            customItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
