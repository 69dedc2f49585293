/*
 * Adapter for the outer list: one row per ParkRateDto, showing the plate number and a nested list
 * of communities. The communities come from the DTO's communityList JSON string, parsed with
 * fastjson on every bind. Each bind installs a new layout manager and child adapter on the row's
 * inner RecyclerView and hands them the activity's PayListner.
 */
package com.pellevex.anjia.monthlyrent.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.R;
import com.pellevex.anjia.monthlyrent.dto.CommunityListDto;
import com.pellevex.anjia.monthlyrent.dto.ParkRateDto;
import com.pellevex.anjia.util.EmptyUtils;

import java.util.List;

public class MonthRentGroupAdapter extends RecyclerView.Adapter<MonthRentGroupViewHolder>{
	private Context context;
	/**
	 * Owned by MonthrentIndexActivity, which mutates it in place and calls notifyDataSetChanged.
	 */
	List<ParkRateDto> parkRateList;
	private MonthRentChildAdapter.PayListner mPayListner;
	public MonthRentGroupAdapter(Context context,List<ParkRateDto> parkRateList,MonthRentChildAdapter.PayListner payListner){
		this.context=context;
		this.parkRateList = parkRateList;
		mPayListner = payListner;
	}
	@Override
	public MonthRentGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_month_rent,
				parent, false);
		return new MonthRentGroupViewHolder(view,mPayListner);
	}
	@Override
	public void onBindViewHolder(MonthRentGroupViewHolder holder, final int position) {
		holder.tv_linse.setText(parkRateList.get(position).getLicensePlateNumber());
		// A fresh non-scrolling layout manager per bind replaces whatever the recycled holder had
		// before.
		LinearLayoutManager layoutManager = new LinearLayoutManager(context){
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		holder.recyclerView.setLayoutManager(layoutManager);
		holder.recyclerView.setItemAnimator(new DefaultItemAnimator());
		holder.recyclerView.scrollToPosition(0);
		// Parsing happens on every bind; when the check below fails, the nested list is hidden and
		// the no-rent text is shown instead.
		List<CommunityListDto> communityListDtoList = JSON.parseArray(parkRateList.get(position).getCommunityList(),CommunityListDto.class);
		//如果绑定社区的RecycleView为空的话，数据是不显示的
		if(EmptyUtils.isNotEmpty(communityListDtoList)){
			holder.recyclerView.setVisibility(View.VISIBLE);
			holder.tv_no_month_rent.setVisibility(View.GONE);
			// Passing this row's ParkRateDto lets a pay click in the child list identify the
			// vehicle as well as the community.
			MonthRentChildAdapter monthRentChildAdapter = new MonthRentChildAdapter(context,communityListDtoList,mPayListner,parkRateList.get(position));
			holder.recyclerView.setAdapter(monthRentChildAdapter);
		}else{
			holder.recyclerView.setVisibility(View.GONE);
			holder.tv_no_month_rent.setVisibility(View.VISIBLE);
		}

	}
	@Override
	public int getItemCount() {
		// A null list counts as zero rows.
		return parkRateList==null?0:parkRateList.size();
	}
}
