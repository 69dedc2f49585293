/*
 * Holds the views of one vehicle row, namely plate text, nested community list and no-rent text.
 * MonthRentGroupAdapter sets these views directly on each bind and replaces the nested list's
 * layout manager and adapter each time.
 */
package com.pellevex.anjia.monthlyrent.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.R;

class MonthRentGroupViewHolder extends RecyclerView.ViewHolder {
	public TextView tv_linse;
	public RecyclerView recyclerView;
	public TextView tv_no_month_rent;
	private MonthRentChildAdapter.PayListner payListner;
	public MonthRentGroupViewHolder(View itemView, MonthRentChildAdapter.PayListner payListner) {
		super(itemView);
		this.payListner=payListner;
		tv_linse = (TextView) itemView.findViewById(R.id.tv_linse);
		recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
		tv_no_month_rent = (TextView) itemView.findViewById(R.id.tv_no_month_rent);
	}
}
