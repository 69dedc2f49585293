/*
 * Holds the views of one order row for GoodOrderAdapter, looked up once when the holder is
 * created. A tap on the whole row becomes a CustomItemClickListener call.
 */
package com.pellevex.anjia.market.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomItemClickListener;

class GoodOrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	public ImageView iv_goods;
	public TextView tv_good_name;
	public TextView tv_price;
	public TextView order_status_tv;
	public Button btn_one;
	public Button btn_two;
	public TextView tv_goods_name;

	private CustomItemClickListener mCustomItemClickListener;

	public GoodOrderViewHolder(View itemView, CustomItemClickListener mCustomItemClickListener) {
		super(itemView);
		this.mCustomItemClickListener = mCustomItemClickListener;
		iv_goods = (ImageView) itemView.findViewById(R.id.iv_goods);
		tv_good_name = (TextView) itemView.findViewById(R.id.tv_good_name);
		tv_price = (TextView) itemView.findViewById(R.id.tv_price);
		order_status_tv = (TextView) itemView.findViewById(R.id.order_status_tv);
		btn_one = (Button) itemView.findViewById(R.id.btn_one);
		btn_two = (Button) itemView.findViewById(R.id.btn_two);
		tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);

		// The holder itself handles row taps, and the action buttons get their own listeners in
		// the adapter's bind step.
		itemView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// With no listener, row taps are ignored; otherwise the row's adapter position at tap time
		// is passed on.
		if (mCustomItemClickListener != null) {
			mCustomItemClickListener.onItemClick(v, getAdapterPosition());
		}
	}

}
