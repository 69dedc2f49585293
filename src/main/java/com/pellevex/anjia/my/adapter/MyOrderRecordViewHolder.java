/*
 * Holds the views of one order row and reports row clicks. The constructor looks up the six views
 * and registers the holder as the row's click listener. onClick then forwards the tapped view and
 * the current adapter position to the CustomItemClickListener.
 */
package com.pellevex.anjia.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.widget.CircularImageView;

class MyOrderRecordViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {
    //圆形图片
    public CircularImageView rvImage;
    //商家名称
    public TextView merchants_name;
    //套餐名称
    public TextView car_type;
    //订单状态
    public TextView order_state;
    //购买日期
    public TextView pay_date;
    //次数
    public TextView number;
    private CustomItemClickListener customItemClickListener;
    public MyOrderRecordViewHolder(View itemView,CustomItemClickListener customItemClickListener) {
        super(itemView);
        this.customItemClickListener = customItemClickListener;
        // The whole row is clickable, not just one child view.
        itemView.setOnClickListener(this);
        rvImage = (CircularImageView) itemView.findViewById(R.id.iv_my_order_avatar_middle);
        number = (TextView) itemView.findViewById(R.id.number);
        merchants_name = (TextView) itemView.findViewById(R.id.merchants_name);
        car_type = (TextView) itemView.findViewById(R.id.car_type);
        order_state = (TextView) itemView.findViewById(R.id.order_state);
        pay_date = (TextView) itemView.findViewById(R.id.pay_date);
    }

    @Override
    public void onClick(View v) {
        if (customItemClickListener != null) {
            // getAdapterPosition reads the position at click time, so a row moved by later changes
            // reports where it is now. During a pending layout the listener may receive
            // RecyclerView.NO_POSITION.
            customItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
