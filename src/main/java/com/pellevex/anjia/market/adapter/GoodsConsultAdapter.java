/*
 * Shows product questions in a ListView, with each row rendering the question content and its
 * reply as HTML, plus the creation date and the asker's name. Names that look like an eleven-digit
 * mobile number are masked. Data handling matches the review adapter: initOrAdd adopts the first
 * list and appends later ones, clearData sets it to null, and getCount reports zero while no list
 * is held.
 */
package com.pellevex.anjia.market.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.market.dto.consultations;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoodsConsultAdapter extends BaseAdapter implements IAdapter<consultations> {

	private Context context;
	List<consultations> list;
	private Date date = new Date();
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	public GoodsConsultAdapter(Context mContext) {
		this.context = mContext;
	}

	@Override
	public int getCount() {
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
		// The row views are looked up once and kept in the ViewHolder on the tag, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_goods_tab4_consult_item, null);
			holder.consult_title_tv = (TextView) convertView.findViewById(R.id.consult_title_tv);
			holder.consult_date_tv = (TextView) convertView.findViewById(R.id.consult_date_tv);
			holder.consult_content_Layout=(LinearLayout)convertView.findViewById(R.id.consult_content_Layout);
			holder.consult_phone_tv = (TextView) convertView.findViewById(R.id.consult_phone_tv);
			holder.consult_name = (TextView) convertView.findViewById(R.id.consult_name);
			holder.tv_start= (TextView) convertView.findViewById(R.id.tv_start);
			holder.consult_title_as = (TextView) convertView.findViewById(R.id.consult_title_as);
			holder.tv_startas= (TextView) convertView.findViewById(R.id.tv_startas);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		consultations beans = list.get(position);
		// Html.fromHtml turns the markup in the content into styled text for the TextView.
		holder.consult_title_tv.setText(Html.fromHtml(beans.getContent()));
		if (beans.getReplyConsultations()!=null&&beans.getReplyConsultations().length>0){
			// Clears any child views from the content layout of a recycled row before the reply
			// text is set.
			holder.consult_content_Layout.removeAllViews();
			for (int i=0;i<beans.getReplyConsultations().length;i++){
				// Each pass overwrites the same TextView, so with several replies the last one's
				// content is what stays shown.
				holder.consult_title_as.setText(Html.fromHtml(beans.getReplyConsultations()[i].getContent()));
			}
		} else {
			// Blanking the reply text keeps a recycled row from showing an earlier question's
			// reply.
			holder.consult_title_as.setText("");
		}
		holder.consult_date_tv.setText(beans.getCreateDate());
		// 电话号码判断
        if (isPhoneNumber(beans.getUserName())) {
            holder.consult_name.setText(hiddenPhoneNumber(beans.getUserName()));
        } else {
            holder.consult_name.setText(beans.getUserName());
        }
		return convertView;
	}

	@Override
	public void initOrAdd(List<consultations> list) {
		if (this.list == null) {
			// The given list is kept by reference, and later pages are added into that same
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
	public List<consultations> getData() {
		return this.list;
	}

	class ViewHolder {
		TextView consult_title_tv;
		TextView consult_date_tv;
		LinearLayout consult_content_Layout;
		TextView consult_content_tv;
		TextView consult_phone_tv;
		TextView consult_name;
		TextView tv_start;
		TextView consult_title_as;
		TextView tv_startas;
	}

	/**
	 * 判断字符串是否是手机号码
	 */
	private boolean isPhoneNumber(String phoneNumber) {
		if (phoneNumber == null) {
			return false;
		} else {
			// Accepts only whole strings made of a 1 and ten more digits.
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
		// Masks the five characters at indices 3 to 7, so 12345678901 is shown as 123*****901.
		sb.replace(3, 8, "*****");
		return sb.toString();
	}
}
