/*
 * Supplies the cards for a FancyCoverFlow gallery, one per GoldCardTypeDto in the public list.
 * getCoverFlowItem inflates item_gold_card only when no recycled view is offered. It sizes each
 * new view to two thirds of the screen width and caches its child views in a ViewHolder stored as
 * the view's tag. Every call then rebinds the name, price, sold-out overlay, text colours and
 * background chosen by position, face value and validity period. getCount, getItem and getItemId
 * all read the same list.
 */
package com.pellevex.anjia.goldcard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.goldcard.dto.GoldCardTypeDto;
import com.pellevex.anjia.lock.gallery.FancyCoverFlow;
import com.pellevex.anjia.lock.gallery.FancyCoverFlowAdapter;
import com.pellevex.anjia.lock.homelock.adapter.RockItem;

import java.util.List;

public class GoldCardAdapter extends FancyCoverFlowAdapter {
	private Context mContext;
	/**
	 * Public and read on every call, so code outside the adapter can swap or edit the list and the
	 * next rendered card will reflect it.
	 */
	public List<GoldCardTypeDto> list;
	public RockItem item;

	public GoldCardAdapter(Context mContext, List<GoldCardTypeDto> mGoldCardTypeDtos) {
		this.mContext = mContext;
		this.list = mGoldCardTypeDtos;
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(mDisplayMetrics);

	}

	@SuppressLint("InflateParams")
	@Override
	public View getCoverFlowItem(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.item_gold_card, null);
			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			// The card width is the screen width divided by 1.5 and truncated, e.g. a 1080 px wide
			// display gives 720 px cards; the height wraps the content.
			convertView.setLayoutParams(new FancyCoverFlow.LayoutParams((int)(width/1.5), ViewGroup.LayoutParams.WRAP_CONTENT));

			ViewHolder holder=new ViewHolder();

			//usefulPeriod有效期
			holder.tv_usefulPeriod= (TextView) convertView.findViewById(R.id.tv_usefulPeriod);
			holder.tv_cardName= (TextView) convertView.findViewById(R.id.tv_cardName);
			holder.tv_faceValue= (TextView) convertView.findViewById(R.id.tv_faceValue);
			holder.tv_price= (TextView) convertView.findViewById(R.id.tv_price);
			holder.iv_gold_card= (ImageView) convertView.findViewById(R.id.iv_gold_card);
			holder.iv_gold_card_bg= (ImageView) convertView.findViewById(R.id.iv_gold_card_bg);
			// The holder is stored as the tag so that recycled views skip the findViewById
			// lookups; the cast on the next line relies on every view having been created here.
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();

			holder.tv_cardName.setText(list.get(position).getCardName());
			double prices=list.get(position).getPrice();
			// Whole prices drop the decimal part, e.g. 30.0 shows as 30元, while 29.9 shows as
			// 29.9元.
			if (prices == (int)prices){
				holder.tv_price.setText(((int)prices)+"元");
			}else {
				holder.tv_price.setText(prices+"元");
			}


			// A stock of zero or less shows the overlay image; otherwise it is hidden. Both
			// branches set visibility so that a recycled card never keeps the previous card's
			// state.
			if (list.get(position).getStock() <= 0){
				holder.iv_gold_card_bg.setVisibility(View.VISIBLE);
			}else {
				holder.iv_gold_card_bg.setVisibility(View.GONE);
			}

			// Styles cycle every three positions: 0, 3, 6… use the dark card, 1, 4, 7… the black
			// card, 2, 5, 8… the gold card. The first two share one text colour and the gold card
			// uses white. Positions are non-negative, so exactly one branch runs.
			if(position%3==0){
				holder.iv_gold_card.setBackgroundResource(R.drawable.image_dark_card);
				holder.tv_cardName.setTextColor(Color.parseColor("#7F6749"));
				holder.tv_faceValue.setTextColor(Color.parseColor("#7F6749"));
				holder.tv_usefulPeriod.setTextColor(Color.parseColor("#7F6749"));
			}else if(position%3==1) {
				holder.iv_gold_card.setBackgroundResource(R.drawable.image_black_card);
				holder.tv_cardName.setTextColor(Color.parseColor("#7F6749"));
				holder.tv_faceValue.setTextColor(Color.parseColor("#7F6749"));
				holder.tv_usefulPeriod.setTextColor(Color.parseColor("#7F6749"));
			}else if (position%3==2){
				holder.iv_gold_card.setBackgroundResource(R.drawable.image_gold_card);
				holder.tv_cardName.setTextColor(Color.parseColor("#ffffff"));
				holder.tv_faceValue.setTextColor(Color.parseColor("#ffffff"));
				holder.tv_usefulPeriod.setTextColor(Color.parseColor("#ffffff"));
			}

			// Face value is inserted as is, e.g. 50 gives 内含50元停车费.
			holder.tv_faceValue.setText("内含"+list.get(position).getFaceValue()+"元停车费");
			//设置黄金卡有效期
			if("DAY".equals(list.get(position).getPeriodType())){
				holder.tv_usefulPeriod.setText("有效期"+list.get(position).getUsefulPeriod()+"天");
			}
			else {
				// Any period type other than DAY, null included, is shown in months, e.g.
				// usefulPeriod 3 gives 有效期3个月.
				holder.tv_usefulPeriod.setText("有效期"+list.get(position).getUsefulPeriod()+"个月");
			}


		return convertView;
	}


	@Override
	public int getCount() {
		return list==null ? 0:list.size();
	}

	@Override
	public GoldCardTypeDto getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is just the position, so ids are not stable when the list changes order.
		return i;
	}

	/**
	 * A plain field bag filled once per inflated view and kept in its tag.
	 */
	static class ViewHolder
	{
		TextView tv_usefulPeriod ;
		TextView tv_cardName;
		ImageView iv_gold_card;
		ImageView iv_gold_card_bg;
		TextView tv_faceValue;
		TextView tv_price;
	}
}
