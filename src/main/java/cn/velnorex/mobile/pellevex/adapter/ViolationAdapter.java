package cn.velnorex.mobile.pellevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cc.Brake.LllegalQuery.ViolationRecord;

import java.util.List;

/**
 * 违章记录列表：第一行时间和事件，第二行地点、罚款和处理情况
 */
public class ViolationAdapter extends BaseAdapter {

	private final Context context;
	private final List<ViolationRecord> list;

	public ViolationAdapter(Context context, List<ViolationRecord> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		ViolationRecord record = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(text(record.time) + "  " + text(record.reason));
		((TextView) convertView.findViewById(android.R.id.text2)).setText(text(record.location) + "  罚款"
				+ text(record.fine) + "  " + text(record.status));
		return convertView;
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}
}
