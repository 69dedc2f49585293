/*
 * Holds the views of one bank account card and forwards taps on the whole card to the listener
 * given by BankAccountAdapter. The constructor registers the holder as the card's click handler
 * and looks up the child views once, so binding only sets their contents.
 */
package com.pellevex.anjia.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomItemClickListener;

class BankAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    public TextView tvAccountName;
    public TextView tvAccountNum;
    public TextView tvBankName;
    public ImageView ivBankLogo;
    public LinearLayout llBackGround;
    /**
     * May be null; onClick then does nothing.
     */
    private CustomItemClickListener customItemClickListener;

    public BankAccountViewHolder(View itemView,CustomItemClickListener customItemClickListener) {
        super(itemView);
        itemView.setOnClickListener(this);
        this.customItemClickListener = customItemClickListener;
        tvAccountName = (TextView)itemView.findViewById(R.id.tv_account_list_account_name);
        tvAccountNum = (TextView)itemView.findViewById(R.id.tv_account_list_account);
        tvBankName = (TextView)itemView.findViewById(R.id.tv_account_list_bank_name);
        ivBankLogo = (ImageView)itemView.findViewById(R.id.iv_account_list_bank_logo);
        llBackGround = (LinearLayout)itemView.findViewById(R.id.ll_bank_account_background);
    }

    @Override
    public void onClick(View v) {
        if(customItemClickListener!= null){
            // getAdapterPosition reports the row's current place in the adapter. This can be
            // RecyclerView.NO_POSITION (-1) if the item was removed before layout finished, and
            // the listener receives that value unchanged.
            customItemClickListener.onItemClick(v,getAdapterPosition());
        }
    }
}
