/*
 * Holds one community row and wires its pay button. The click handler reads the holder's current
 * adapter position and returns early on NO_POSITION, which a holder has while it is not bound to a
 * valid item. Otherwise it passes the parent ParkRateDto and the community at that position to
 * PayListner.
 */
package com.pellevex.anjia.monthlyrent.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.monthlyrent.dto.CommunityListDto;
import com.pellevex.anjia.monthlyrent.dto.ParkRateDto;

import java.util.List;

class ViewHolder extends RecyclerView.ViewHolder {
	public TextView tv_community_name;
	public TextView tv_date;
	public TextView tv_out_date;
	public ImageView iv_our_date;
	public Button btn_pay;
	private MonthRentChildAdapter.PayListner mPayListner;
	public ViewHolder(View itemView, MonthRentChildAdapter.PayListner payListner, final List<CommunityListDto> communityListDtoList, final ParkRateDto parkRateDto) {
		super(itemView);
		mPayListner=payListner;
		tv_community_name = (TextView) itemView.findViewById(R.id.tv_community_name);
		tv_date = (TextView) itemView.findViewById(R.id.tv_date);
		tv_out_date = (TextView) itemView.findViewById(R.id.tv_out_date);
		iv_our_date = (ImageView) itemView.findViewById(R.id.iv_our_date);
		btn_pay = (Button) itemView.findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = getAdapterPosition();
				if (position == RecyclerView.NO_POSITION) {
					return;
				}
				// The list and DTO were captured at construction, so this holder is valid only
				// within the MonthRentChildAdapter that created it.
				mPayListner.pay(parkRateDto,communityListDtoList.get(position));
			}
		});
	}
}
