/*
 * List adapter that binds ParkingFeeDto entries to the platform's two-line item layout, with the
 * plate on top and the community name below.
 */
package com.pellevex.anjia.carsebright.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellevex.anjia.dto.ParkingFeeDto;

import java.util.List;

/**
 * 临时停车缴费：选择车牌对话框的列表（车牌 + 停车小区）
 */
public class SelectCarAdapter extends BaseAdapter {
    private List<ParkingFeeDto> list;
    private LayoutInflater inflater;

    public SelectCarAdapter(Context context, List<ParkingFeeDto> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list means no rows; getItem and getView still expect a non-null list.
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
            // The ListView reuses rows, so only a missing convertView is inflated.
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // Reads the caller's list directly, so later changes to it show only after
        // notifyDataSetChanged.
        ParkingFeeDto dto = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(dto.getLicense());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(dto.getCommunityName());
        return convertView;
    }
}
