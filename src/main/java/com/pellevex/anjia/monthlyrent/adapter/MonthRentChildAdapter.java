/*
 * Adapter for the nested list inside one vehicle row: one item per community parsed for that
 * vehicle, showing name, end date and an expiry badge. A new instance is built on every group
 * bind. Each holder it creates receives the community list and the owning ParkRateDto, so the pay
 * button can report both to PayListner.
 */
package com.pellevex.anjia.monthlyrent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevex.anjia.R;
import com.pellevex.anjia.monthlyrent.dto.CommunityListDto;
import com.pellevex.anjia.monthlyrent.dto.ParkRateDto;
import com.pellevex.anjia.util.DateUtil;

import java.util.List;

public class MonthRentChildAdapter extends RecyclerView.Adapter<ViewHolder>{
	private Context context;
	/**
	 * Parsed from the parent ParkRateDto's community JSON by MonthRentGroupAdapter; positions here
	 * match holder positions used for pay clicks.
	 */
	List<CommunityListDto> communityListDtoList;
	private PayListner mPayListner;
	private ParkRateDto mParkRateDto;
	public MonthRentChildAdapter(Context context,List<CommunityListDto> communityListDtoList,PayListner payListner,ParkRateDto parkRateDto){
		this.context=context;
		this.communityListDtoList = communityListDtoList;
		mPayListner = payListner;
		mParkRateDto = parkRateDto;
	}
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_month_rent_child,
				parent, false);
		// The holder captures this adapter's list and parent DTO at creation, which ties it to
		// this adapter instance.
		return new ViewHolder(view,mPayListner,communityListDtoList,mParkRateDto);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		holder.tv_community_name.setText(communityListDtoList.get(position).getCommunityName());
		holder.tv_date.setText(DateUtil.coverDateFormat("yyyy/MM/dd",communityListDtoList.get(position).getEndTime()));

		// Status 0 hides the badge, 1 shows "about to expire" in teal with a clock icon, 2 shows
		// "expired" in orange. Any other value sets nothing, so a recycled holder keeps its
		// previous badge.
		if(communityListDtoList.get(position).getExpirationStatus()==0){
			holder.tv_out_date.setVisibility(View.GONE);
			holder.iv_our_date.setVisibility(View.GONE);
		}else if(communityListDtoList.get(position).getExpirationStatus()==1){
			holder.tv_out_date.setVisibility(View.VISIBLE);
			holder.iv_our_date.setVisibility(View.VISIBLE);
			holder.tv_out_date.setText("即将过期");
			holder.tv_out_date.setTextColor(Color.parseColor("#62D2DB"));
			holder.iv_our_date.setImageResource(R.drawable.img_wash_clock);
		}else if(communityListDtoList.get(position).getExpirationStatus()==2){
			holder.tv_out_date.setVisibility(View.VISIBLE);
			holder.iv_our_date.setVisibility(View.VISIBLE);
			holder.tv_out_date.setText("已过期");
			holder.tv_out_date.setTextColor(Color.parseColor("#FEC05C"));
			holder.iv_our_date.setImageResource(R.drawable.iv_orgin);
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero items.
		return communityListDtoList==null?0:communityListDtoList.size();
	}

	/**
	 * Implemented by MonthrentIndexActivity; receives the vehicle's ParkRateDto and the tapped
	 * community.
	 */
	public interface PayListner{
		public void pay(ParkRateDto parkRateDto, CommunityListDto communityListDto);
	}
}
