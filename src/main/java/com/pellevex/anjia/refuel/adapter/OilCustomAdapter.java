/*
 * Adapter for a list of labels with one highlighted index. The row at select gets the selected
 * background and orange text; the others get the unselected look. select starts at 0, so the first
 * row is highlighted until setSelect is called. setSelect only stores the index, so callers must
 * call notifyDataSetChanged to redraw.
 */
package com.pellevex.anjia.refuel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellevex.anjia.R;

import java.util.List;

/**
 * 选择油品（0#、92#、95#），选中项高亮
 */
public class OilCustomAdapter extends BaseAdapter {
    private List<String> list;
    private LayoutInflater inflater;
    private int select;

    public OilCustomAdapter(Context context, List<String> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    public void setSelect(int select) {
        this.select = select;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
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
        // Rows are recycled, so both branches below must set the background and text colour every
        // time, or an old highlight would remain.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_select_money_item, parent, false);
        }
        View layout = convertView.findViewById(R.id.money_layout);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_money);
        tvName.setText(list.get(position));
        if (select == position) {
            layout.setBackgroundResource(R.drawable.shape_select_money);
            tvName.setTextColor(Color.parseColor("#fc8d68"));
        } else {
            layout.setBackgroundResource(R.drawable.shape_unselect_money);
            tvName.setTextColor(Color.parseColor("#C9C9C9"));
        }
        return convertView;
    }
}
