/*
 * Shows up to seven AllBottomPopDtos from a copied list in a grid of item_moreengar cells, always
 * followed by a final "更多" (more) cell. Each item cell shows the first two characters of its
 * community name, an image and color chosen by its use type, and a name. The name comes from the
 * access name when the item is online and from the lock name otherwise. A second list,
 * allSortDtos, holds the shown items followed by the not-searched items, and the constructor and
 * setData rebuild it. Every cell click, including the last, goes to the CustomItemClickListener
 * with its position.
 */
package com.pellevex.anjia.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.home.dto.AllBottomPopDtos;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreEngarNewAdapter extends BaseAdapter {
    private List<AllBottomPopDtos> dtos;
    /**
     * Holds the shown items first and then the noSearch items, in the order the constructor and
     * setData add them.
     */
    private List<AllBottomPopDtos> allSortDtos;//所有数据
    /**
     * Keeps the reference given to the constructor; setData does not replace it.
     */
    private List<AllBottomPopDtos> noSearchDtos;
    private CustomItemClickListener mCustomItemClickListener;
    ViewHolder holder = null;
    private Context context;

    public MoreEngarNewAdapter(Context context, List<AllBottomPopDtos> dtos, List<AllBottomPopDtos> noSearchDtos,
                               CustomItemClickListener mCustomItemClickListener) {
        // Copying into a fresh list means later adds or removals on the caller's list do not
        // change the grid until setData is called.
        this.dtos = new ArrayList<>();
        this.allSortDtos = new ArrayList<>();
        this.context = context;
        this.mCustomItemClickListener = mCustomItemClickListener;
        this.dtos.addAll(dtos);
        allSortDtos.addAll(this.dtos);
        allSortDtos.addAll(noSearchDtos);
        this.noSearchDtos = noSearchDtos;
    }

    public void setData(List<AllBottomPopDtos> dtos, List<AllBottomPopDtos> noSearchlist) {
        // Clearing and refilling keeps the same list objects, so lists returned earlier by getData
        // and getAllData see the new contents.
        if (this.dtos.size() > 0) {
            this.dtos.clear();
        }
        if (allSortDtos.size() > 0) {
            allSortDtos.clear();
        }
        this.dtos.addAll(dtos);
        allSortDtos.addAll(this.dtos);
        allSortDtos.addAll(noSearchlist);
        notifyDataSetChanged();
    }


    /**
     * Returns the internal list itself, not a copy.
     */
    public List<AllBottomPopDtos> getData() {
        return dtos;
    }

    public List<AllBottomPopDtos> getAllData() {
        return allSortDtos;
    }

    @Override
    public int getCount() {
        // Adds one cell for "more" and caps the grid at eight cells. Example: 3 items give 4 cells
        // with "more" at position 3, and 10 items give 8 cells, with items 0 to 6 and "more" at 7.
        return dtos == null
                ? 1 : dtos.size() >= 7 ? 8 : dtos.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return dtos == null ? null : dtos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_moreengar, parent, false);
            holder = new ViewHolder();
            holder.iv_name = (ImageView) convertView.findViewById(R.id.iv_name);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_communityName = (TextView) convertView.findViewById(R.id.tv_communityName);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.rl_one = (RelativeLayout) convertView.findViewById(R.id.rl_one);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The last cell is always the "more" cell, whatever the list holds.
        if (position == getCount() - 1) {
            holder.iv_name.setImageResource(R.drawable.img_main_bottom_more);
            holder.tv_name.setText("更多");
            holder.tv_name.setTextColor(Color.parseColor("#7076EB"));
            holder.tv_communityName.setText("");
        } else {
            if (dtos != null && dtos.get(position) != null) {
                AllBottomPopDtos dto = dtos.get(position);
                String communityName = dto.getCommunityName();
                // The community name is shortened: "A" stays "A", a name of two or more characters
                // such as "ABC" shows as "AB", and an empty or null name shows nothing.
                if (TextUtils.isEmpty(communityName)) {
                    holder.tv_communityName.setText("");
                } else {
                    if (communityName.length() == 1) {
                        holder.tv_communityName.setText(communityName);
                    } else {
                        holder.tv_communityName.setText(communityName.substring(0, 2));
                    }

                }
                // Use type 0 gets the blue style; every other value gets the pink style.
                if (dto.getUseType() == 0) {
                    holder.iv_name.setImageResource(R.drawable.image_open_engarding);//进 蓝色
                    holder.tv_name.setTextColor(Color.parseColor("#129DFD"));
                } else {
                    holder.iv_name.setImageResource(R.drawable.img_main_bottom_out);//出 淡红色
                    holder.tv_name.setTextColor(Color.parseColor("#E96D7B"));
                }
                // A missing name clears the text, so a recycled cell does not keep an old one.
                if (dto.isOnline()) {
                    if (EmptyUtils.isNotEmpty(dto.getAccessName())) {
                        holder.tv_name.setText(dto.getAccessName());
                    } else {
                        holder.tv_name.setText("");
                    }

                } else {
                    if (EmptyUtils.isNotEmpty(dto.getLockName())) {
                        holder.tv_name.setText(dto.getLockName());
                    } else {
                        holder.tv_name.setText("");
                    }

                }
            }
        }
        // The listener is reset on every bind, so a recycled view reports its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomItemClickListener.onItemClick(v, position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        public ImageView iv_name;
        public TextView tv_name;
        public TextView tv_communityName;
        public LinearLayout ll_item;
        public RelativeLayout rl_one;
    }
}
