/*
 * Binds a list of YearDto entries to a grid of year cells, each showing a year number over a
 * background image. getView inflates item_selected_year for new cells, keeps their two views in a
 * ViewHolder stored as the cell's tag, and on every call rewrites the text, image and colour from
 * the entry's isSelected flag. The highlight therefore moves only when the caller changes the DTO
 * flags and refreshes the adapter.
 */
package com.pellevex.anjia.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.my.dto.YearDto;

import java.util.List;

public class GridViewYearAdapter extends BaseAdapter {

	private List<YearDto> mYearDtos ;
	private LayoutInflater inflater;
	/**
	 * Reassigned by every getView call before use, so it carries nothing from one call to the
	 * next.
	 */
	ViewHolder holder = null;


	public GridViewYearAdapter(Context context, List<YearDto> mYearDtos) {
		this.mYearDtos = mYearDtos;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mYearDtos == null? 0 : mYearDtos.size();
	}

	@Override
	public YearDto getItem(int position) {
		return mYearDtos == null ? null : mYearDtos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_selected_year, parent, false);			
			holder = new ViewHolder();
			holder.iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
			holder.tv_year = (TextView) convertView.findViewById(R.id.tv_year);
			
			convertView.setTag(holder);			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_year.setText(mYearDtos.get(position).getYear()+"");
		
		// Both branches set the image and the text colour. Selected cells get the image_blue_cicle
		// drawable and white text, and other cells lose the drawable, so a recycled cell never
		// keeps another year's highlight.
		if (mYearDtos.get(position).isSelected()) {
			holder.iv_bg.setImageResource(R.drawable.image_blue_cicle);
			holder.tv_year.setTextColor(Color.parseColor("#FFFFFF"));
		} else {
			holder.iv_bg.setImageDrawable(null);
			holder.tv_year.setTextColor(Color.parseColor("#444444"));
		}
		
		
		return convertView;
	}
	 public class ViewHolder {
		 public TextView tv_year;
		 public ImageView iv_bg;
	}
	 
}
