/*
 * Feeds a ListView with cities or communities already sorted by initial letter, showing a letter
 * header above the first row of each letter group. getView asks getSectionForPosition for a row's
 * initial and compares the row with getPositionForSection, which scans the list from the top for
 * the first match; the same public scan lets a side letter bar jump to a group.
 */
package com.pellevex.anjia.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.JsonCity;

import java.util.ArrayList;
import java.util.List;

/**
 * 按拼音首字母排好序的城市 / 小区列表，每组第一行显示字母标题，供侧边字母栏定位
 */
public class AllCommunityAdapter extends BaseAdapter {

    private List<JsonCity> list;
    private Context mContext;

    public AllCommunityAdapter(List<JsonCity> list, Context context) {
        // A null list becomes an empty one, so getCount and getView never see null.
        this.list = list == null ? new ArrayList<JsonCity>() : list;
        this.mContext = context;
    }

    /**
     * 数据变化时更新列表
     */
    public void updateListView(List<JsonCity> list) {
        // Keeps the passed reference instead of a copy, so later changes to that list show up on
        // the next redraw.
        this.list = list == null ? new ArrayList<JsonCity>() : list;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_all_community, parent, false);
            holder = new ViewHolder();
            holder.tv_catalog = (TextView) convertView.findViewById(R.id.tv_catalog);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JsonCity city = list.get(position);
        //该组的第一项显示字母标题
        int section = getSectionForPosition(position);
        // Example: with initials A, A, B, rows 0 and 2 equal the first-found position for their
        // letter and show a header, while row 1 does not; a row without sort letters never shows
        // one.
        if (section != -1 && position == getPositionForSection(section)) {
            holder.tv_catalog.setVisibility(View.VISIBLE);
            holder.tv_catalog.setText(city.getSortLetters());
        } else {
            holder.tv_catalog.setVisibility(View.GONE);
        }
        holder.tv_name.setText(city.getAreaname());
        return convertView;
    }

    /**
     * 该位置所属分组的首字母，没有时返回 -1
     */
    private int getSectionForPosition(int position) {
        String letters = list.get(position).getSortLetters();
        // The section value is the character's code, so an initial of 'A' gives 65.
        return TextUtils.isEmpty(letters) ? -1 : letters.charAt(0);
    }

    /**
     * 首字母为 section 的第一项的位置，没有时返回 -1
     */
    public int getPositionForSection(int section) {
        // Linear scan from the top, so each call costs up to one pass over the list.
        for (int i = 0; i < getCount(); i++) {
            String letters = list.get(i).getSortLetters();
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
