/*
 * Supplies a fixed grid of eight service tiles, pairing each label in img_text with the drawable
 * at the same index in imgs. Tile size comes from the screen size read once in the constructor, so
 * two columns and four rows fill the screen height less 125 dp.
 */
package com.pellevex.anjia.carservice.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;

public class CarServiceGridAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * getCount uses this array's length, so imgs must have at least as many entries.
	 */
	public String[] img_text = { "加油", "道路救援", "年审服务", "代驾服务", "汽车美容",
			"汽车维修", "自驾游", "保养知识" };
	public int[] imgs = { R.drawable.img_cs_tab1,
			R.drawable.img_cs_tab2, R.drawable.img_cs_tab3,
			R.drawable.img_cs_tab4, R.drawable.img_cs_tab5,
			R.drawable.img_cs_tab6, R.drawable.img_cs_tab7,R.drawable.img_cs_tab8};
	private int screenWidth, screenHeight;

	public CarServiceGridAdapter(Context mContext) {
		this.mContext = mContext;
		Display display=((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth=display.getWidth();
		screenHeight=display.getHeight();
	}

	@Override
	public int getCount() {
		return img_text.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item, parent, false);
			// The size is set only when a view is inflated, and recycled views keep it. Example: a
			// 1080x1920 screen at 480 dpi gives tiles 540 wide and (1920-375)/4 = 386 high.
			AbsListView.LayoutParams params=new AbsListView.LayoutParams(screenWidth/2, (screenHeight-dip2px(125))/4);
			convertView.setLayoutParams(params);
		}
		TextView tv = MyBaseViewHolder.get(convertView, R.id.gd_item_tv);
		ImageView iv = MyBaseViewHolder.get(convertView, R.id.gd_item_img);
		iv.setBackgroundResource(imgs[position]);
		tv.setText(img_text[position]);
		return convertView;
	}
	/**
	 * Multiplies by densityDpi/160 and truncates the result; 125 dp at 320 dpi gives 250 px.
	 */
	public int dip2px(float dpValue) {
		float scale = mContext.getResources().getDisplayMetrics().densityDpi;
		return (int) (scale / 160.0f * dpValue);
	}
}
