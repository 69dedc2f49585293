/*
 * Shows a list of CityItem as single-line rows of city names. getItem returns the CityItem itself,
 * so click listeners can cast the row object back to CityItem.
 */
package cn.velnorex.mobile.pellevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.velnorex.mobile.pellevex.model.CityItem;

/**
 * 城市列表，每行显示城市名
 */
public class CityAdapter extends BaseAdapter {

	private final Context context;
	private final List<CityItem> list;

	public CityAdapter(Context context, List<CityItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The city id doubles as the row id, so two entries with the same city id share a row id.
		return list.get(position).getCityId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as given. The built-in simple_list_item_1 layout is a bare
		// TextView, which is why the row can be cast to TextView below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(list.get(position).getCityName());
		return convertView;
	}
}
