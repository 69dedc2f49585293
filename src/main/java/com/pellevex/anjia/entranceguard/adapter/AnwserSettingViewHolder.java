/*
 * Holds the views of one answer-setting row, looked up once when the row is inflated, and sends a
 * click on either open/close panel to the shared listener with the row's adapter position.
 */
package com.pellevex.anjia.entranceguard.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;

class AnwserSettingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    public TextView tv_identity;
    public TextView tv_name;
    public TextView tv_phone;
    public ImageView iv_head;
    public RelativeLayout rl_close;
    public RelativeLayout rl_open;
    private AnwserSettingAdapter.OpenCloseListener openCloseListener;

    public AnwserSettingViewHolder(View itemView, AnwserSettingAdapter.OpenCloseListener openCloseListener) {
        super(itemView);
        tv_identity = (TextView) itemView.findViewById(R.id.tv_identity);
        tv_name =(TextView) itemView.findViewById(R.id.tv_name);
        tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
        rl_close = (RelativeLayout) itemView.findViewById(R.id.rl_close);
        rl_open = (RelativeLayout) itemView.findViewById(R.id.rl_open);
        iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
        this.openCloseListener = openCloseListener;
        rl_close.setOnClickListener(this);
        rl_open.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (openCloseListener != null) {
            openCloseListener.openOrClose(getAdapterPosition());
        }
    }
}
