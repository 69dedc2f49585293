/*
 * Shows one paid bill, taken as a serialized MyBillDto from the "dtoList" extra that
 * HistoryBillActivity sets. init parses the bill's otherFee JSON into the extra-fee rows of the
 * list and fills each label, using "未知" where data is missing. It then adds the extra fees to the
 * bill's totalFee to show the grand total. Nothing is filled when the extra is absent.
 */
package com.pellevex.anjia.community.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.community.adapter.HistoryBillDetailAdapter;
import com.pellevex.anjia.community.dto.MyBillDto;
import com.pellevex.anjia.community.dto.OtherFeeDto;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.MyRecyclerView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bill_details)
public class HistoryBillDetailsActivity extends BaseActivity {
	@ViewInject(R.id.tv_community)
	private TextView tvCommunity;
	@ViewInject(R.id.tv_name)
	private TextView tvName;
	@ViewInject(R.id.tv_room)
	private TextView tvRoom;
	@ViewInject(R.id.tv_month)
	private TextView tvMonth;
	@ViewInject(R.id.tv_money)
	private TextView tvMoney;
	@ViewInject(R.id.tv_pro)
	private TextView tvPro;
	@ViewInject(R.id.tv_all_price)
	private TextView tvAllPrice;
	@ViewInject(R.id.tv_pay_time)
	private TextView tvPayTime;
	@ViewInject(R.id.tv_pay_type)
	private TextView tvPayType;
	@ViewInject(R.id.rv_details)
	private MyRecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private HistoryBillDetailAdapter adapter;
	private List<OtherFeeDto> list;
	
	private MyBillDto dto = null;
	
	private List<OtherFeeDto> listDto;
	
	/**
	 * The paid time is shown as year/month/day hour:minute.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
	
	/**
	 * These hold the running sum of extra fees and the base fee, and price holds their sum as a
	 * double.
	 */
	private BigDecimal bigPayMent = null,bigPro = null;
	private double price = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		interceptorUserLogin(HistoryBillDetailsActivity.class,savedInstanceState);
		AxdApplication.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AxdApplication.removeActivity(this);
	}

	@Override
	protected void init() {
		setTitle("账单详情");
		list = new ArrayList<OtherFeeDto>();
		listDto = new ArrayList<OtherFeeDto>();
		layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new HistoryBillDetailAdapter(this,list);
		recyclerView.setAdapter(adapter);
		dto = (MyBillDto) getIntent().getSerializableExtra("dtoList");
		if(dto!=null) {
			// A null or empty parse result hides the fee list. The same result is reused below for
			// the total.
			listDto = JSON.parseArray(dto.getOtherFee(),OtherFeeDto.class);
			if(listDto!=null&&listDto.size()>0) {
				list.addAll(listDto);
				adapter.notifyDataSetChanged();
			} else {
				recyclerView.setVisibility(View.GONE);
			}
			if(StringUtils.hasLength(dto.getCommunityName())) {
				tvCommunity.setText(dto.getCommunityName());
			} else {
				tvCommunity.setText("未知");
			}
			if(StringUtils.hasLength(dto.getHouseHolder())) {
				tvName.setText(dto.getHouseHolder());
			} else {
				tvName.setText("未知");
			}
			// Builds the room text from the building, then the unit, floor and room, skipping
			// parts that are empty or "无". For example, "3栋", "无", "5层", "501" gives "3栋5层501".
			if(TextUtils.isEmpty(dto.getBuilding())) {
				tvRoom.setText("未知");
			} else {
				String str = dto.getBuilding();
				if(!TextUtils.isEmpty(dto.getUnit())&&!"无".equals(dto.getUnit())) {
					str = str+dto.getUnit();
				}
				if(!TextUtils.isEmpty(dto.getFloor())&&!"无".equals(dto.getFloor())) {
					str = str+dto.getFloor();
				}
				if(!TextUtils.isEmpty(dto.getRoom())&&!"无".equals(dto.getRoom())) {
					str = str+dto.getRoom();
				}
				tvRoom.setText(str);
			}
			// Only 0, 1 and 2 set the period label; any other value leaves the layout's text.
			if(dto.getBillingPeriod()==0) {
				tvMonth.setText("月份：");
			} else if(dto.getBillingPeriod()==1) {
				tvMonth.setText("季度：");
			} else if(dto.getBillingPeriod()==2) {
				tvMonth.setText("年份：");
			}
			if(StringUtils.hasLength(dto.getBillName())) {
				tvMoney.setText(dto.getBillName());
			} else {
				tvMoney.setText("未知");
			}
			// Both branches print the fee, and a zero total shows as "0元".
			if(dto.getTotalFee()!=0) {
				tvPro.setText(dto.getTotalFee()+"元");
			} else {
				tvPro.setText(0+"元");
			}
			if(dto.getPaidDate()!=null) {
				tvPayTime.setText(sdf.format(dto.getPaidDate()));
			} else {
				tvPayTime.setText("未知");
			}
			// Pay types 1 to 4 get names; other codes leave the layout's text.
			if(dto.getPayType()==1) {
				tvPayType.setText("微信支付");
			} else if(dto.getPayType()==2) {
				tvPayType.setText("支付宝支付");
			} else if(dto.getPayType()==3) {
				tvPayType.setText("福袋支付");
			}else if(dto.getPayType()==4) {
				tvPayType.setText("停车卡支付");
			}

			// The first fee starts the sum and each later fee is added with BigDecimal. No extra
			// fees gives zero.
			if(listDto!=null&&listDto.size()>0) {
				for(int i = 0;i<listDto.size();i++) {
					if(i==0) {
						bigPayMent = new BigDecimal(listDto.get(0).getFee());
					} else {
						bigPayMent = bigPayMent.add(new BigDecimal(listDto.get(i).getFee()));
					}
				}
			} else {
				bigPayMent  = new BigDecimal("0");
			}
			bigPro = new BigDecimal(dto.getTotalFee());
			// Example: extra fees 10.5 and 20 with a totalFee of 100 give 130.5, shown as
			// "130.5元".
			price = bigPro.add(bigPayMent).doubleValue();
			tvAllPrice.setText(price+"元");
		}
	}
}
