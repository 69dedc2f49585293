/*
 * Shows a list of IndustryDto names and marks one row as chosen by making its select_industry text
 * visible. The chosen row is the position held in selectIndex. Both setters only change fields, so
 * a caller that updates the list or the choice must then refresh the adapter for the rows to
 * redraw.
 */
package com.pellevex.anjia.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.IndustryDto;

import java.util.List;

public class IndustryAdapter extends BaseAdapter {
	
	private List<IndustryDto> industryList ;
	private Context context;
	/**
	 * Starts at 0, so the first row is marked before any call to setSelectIndex. A value outside
	 * the list marks no row.
	 */
	private int selectIndex = 0 ;
	
	public IndustryAdapter(List<IndustryDto> industryList, Context context) {
		super();
		this.industryList = industryList;
		this.context = context;
	}

	public void setIndustryList(List<IndustryDto> industryList) {
		this.industryList = industryList;
	}
	
	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}

	@Override
	public int getCount() {
		return industryList == null ? 0 : industryList.size() ;
	}

	@Override
	public Object getItem(int position) {
		return industryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null ;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_industry_item, null) ;
			vh = new ViewHolder() ;
			vh.industryName = (TextView) convertView.findViewById(R.id.name_txt) ;
			vh.selectTxt = (TextView) convertView.findViewById(R.id.select_industry) ;
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		if (selectIndex == position) {
			vh.selectTxt.setVisibility(View.VISIBLE);
		}else {
			vh.selectTxt.setVisibility(View.GONE);
		}

		// A null entry leaves the name text untouched, so a recycled row keeps the name it showed
		// last.
		if(industryList.get(position) != null){
			vh.industryName.setText(industryList.get(position).getName());
		}
		
		return convertView;
	}
	
	class ViewHolder {
		TextView industryName ;
		TextView selectTxt;
	}

}
