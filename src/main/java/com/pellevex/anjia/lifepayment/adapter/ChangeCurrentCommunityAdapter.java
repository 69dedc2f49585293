/*
 * ListView adapter over communities ordered by their sortLetters, showing a letter header above
 * the first row of each letter group. getView decides whether to show that header by asking
 * getPositionForSection for the first row with the same initial. The list must already be sorted
 * by letter for each group to appear as one block. Both the constructor and updateListView replace
 * a null list with an empty one.
 */
package com.pellevex.anjia.lifepayment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.lifepayment.dto.LifePayCommunityDto;
import com.pellevex.anjia.listeners.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换当前小区：按拼音首字母分组的小区列表，点击小区回调该小区
 */
public class ChangeCurrentCommunityAdapter extends BaseAdapter {

    private List<LifePayCommunityDto> list;
    private Context mContext;
    private OnItemClickListener<LifePayCommunityDto> listener;

    public ChangeCurrentCommunityAdapter(List<LifePayCommunityDto> list, Context context, OnItemClickListener<LifePayCommunityDto> listener) {
        this.list = list == null ? new ArrayList<LifePayCommunityDto>() : list;
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * 数据变化时更新列表
     */
    public void updateListView(List<LifePayCommunityDto> list) {
        this.list = list == null ? new ArrayList<LifePayCommunityDto>() : list;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled, and the holder is cached in the view's tag so that findViewById runs
        // only once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_all_community, parent, false);
            holder = new ViewHolder();
            holder.tv_catalog = (TextView) convertView.findViewById(R.id.tv_catalog);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LifePayCommunityDto dto = list.get(position);
        //该组的第一项显示字母标题
        String letters = dto.getSortLetters();
        // A header shows only on the first row for its initial, e.g. for rows B, B, C it shows on
        // rows 0 and 2.
        if (!TextUtils.isEmpty(letters) && position == getPositionForSection(letters.charAt(0))) {
            holder.tv_catalog.setVisibility(View.VISIBLE);
            holder.tv_catalog.setText(letters);
        } else {
            // GONE has to be set explicitly because a recycled view may still be showing another
            // row's header.
            holder.tv_catalog.setVisibility(View.GONE);
        }
        holder.tv_name.setText(dto.getCommunityName());
        // The listener sits on the name view and is recreated on each bind so it captures this
        // row's item.
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(dto);
                }
            }
        });
        return convertView;
    }

    /**
     * 首字母为 section 的第一项的位置，没有时返回 -1
     */
    public int getPositionForSection(int section) {
        // Linear scan from the top, run once for each row that is bound.
        for (int i = 0; i < getCount(); i++) {
            String letters = list.get(i).getSortLetters();
            // Only the list side is uppercased; section is compared as given, e.g. section 'B'
            // matches letters "b...".
            if (!TextUtils.isEmpty(letters) && Character.toUpperCase(letters.charAt(0)) == section) {
                return i;
            }
        }
        return -1;
    }

    private static class ViewHolder {
        TextView tv_catalog;
        TextView tv_name;
    }
}
