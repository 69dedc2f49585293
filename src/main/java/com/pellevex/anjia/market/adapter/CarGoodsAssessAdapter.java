/*
 * Shows product reviews in a ListView, and each row gets the review text, the reviewer name, the
 * creation date string and the score on a RatingBar. Reviews arrive through initOrAdd, which keeps
 * the first list it is given and appends later pages to it. clearData drops the list, so the next
 * initOrAdd starts over. Reviewer names that look like an eleven-digit mobile number are masked
 * before display.
 */
package com.pellevex.anjia.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.market.dto.reviews;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CarGoodsAssessAdapter extends BaseAdapter implements IAdapter<reviews> {

	private Context context;
	List<reviews> list;
	private Date date = new Date();
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	public CarGoodsAssessAdapter(Context mContext) {
		this.context = mContext;
	}

	@Override
	public int getCount() {
		// A null list, before the first initOrAdd or after clearData, counts as zero rows.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// The row is inflated once and its views are cached in a ViewHolder on the tag, so
		// recycled rows reuse the holder and skip the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_car_goods_tab2_lv_item, null);
			holder.assess_bar = (RatingBar) convertView.findViewById(R.id.assess_bar);
			holder.assess_date = (TextView) convertView.findViewById(R.id.assess_date);
			holder.assess_name = (TextView) convertView.findViewById(R.id.assess_name);
			holder.assess_tv = (TextView) convertView.findViewById(R.id.assess_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		reviews beans = list.get(position);
		holder.assess_tv.setText(beans.getContent());
		// 电话号码判断
		if (isPhoneNumber(beans.getUserName())) {
			holder.assess_name.setText(hiddenPhoneNumber(beans.getUserName()));
		} else {
			holder.assess_name.setText(beans.getUserName());
		}
		holder.assess_date.setText(beans.getCreateDate());
		holder.assess_bar.setRating(beans.getScore());
		return convertView;
	}

	@Override
	public void initOrAdd(List<reviews> list) {
		if (this.list == null) {
			// The caller's list is kept by reference, so later addAll calls grow that same list
			// object.
			this.list = list;
		} else {
			this.list.addAll(list);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public void clearData() {
		this.list = null;
		this.notifyDataSetChanged();
	}

	@Override
	public List<reviews> getData() {
		return this.list;
	}

	class ViewHolder {
		TextView assess_name;
		RatingBar assess_bar;
		TextView assess_date;
		TextView assess_tv;
		View myLine;
	}

	/**
	 * 判断字符串是否是手机号码
	 */
	private boolean isPhoneNumber(String phoneNumber) {
		if (phoneNumber == null) {
			return false;
		} else {
			// Matches only the whole string: a 1 followed by exactly ten more digits, eleven
			// characters in all.
			Pattern pattern = Pattern.compile("1\\d{10}");
			Matcher matcher = pattern.matcher(phoneNumber);
			return matcher.matches();
		}
	}

	/**
	 * 隐藏手机号码
	 */
	private String hiddenPhoneNumber(String phoneNumber) {
		StringBuilder sb = new StringBuilder(phoneNumber);
		// Replaces the characters at indices 3 to 7 with five asterisks, so 12345678901 becomes
		// 123*****901; the only caller passes strings that passed isPhoneNumber, so the length is
		// always eleven.
		sb.replace(3, 8, "*****");
		return sb.toString();
	}
}
