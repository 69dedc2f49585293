/*
 * Fills a grid of cells, each pairing a label from a string list with a drawable resource ID taken
 * from an int array at the same position. getView builds car_hot_item_layout for new cells, keeps
 * the text and image views in a MyHolder tag, and reuses them for recycled cells. The array must
 * have at least as many entries as the list, because getCount follows the list alone.
 */
package com.pellevex.anjia.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;

import java.util.ArrayList;
import java.util.List;

public final class HotCityGridAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Drawable resource IDs that are passed to setImageResource, supplied through the
	 * constructor's imgUrls parameter.
	 */
	private int[] imgIndexs ;

	@Override
	public final int getCount() {
		return list.size();
	}

	@Override
	public final Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	private List<String> list = new ArrayList<>();

	public HotCityGridAdapter(Context context, List<String> list,int[] imgUrls) {
		this.list = list;
		this.context = context;
		this.imgIndexs = imgUrls;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		MyHolder myHolder = null;
		if (convertView == null) {
			myHolder = new MyHolder();
			// 实例化一个LayoutInflater
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(
					R.layout.car_hot_item_layout, null);
			convertView.setTag(myHolder);
			myHolder.textView =(TextView) convertView.findViewById(R.id.car_hot_text);
			myHolder.img = (ImageView) convertView.findViewById(R.id.car_hot_img);
		} else {
			myHolder = (MyHolder) convertView.getTag();
		}
		myHolder.textView.setText(list.get(position));
		myHolder.img.setImageResource(imgIndexs[position]);
		return convertView;

	}

	private final class MyHolder {
		TextView textView;
		ImageView img;
	}
}
