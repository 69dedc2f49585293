/*
 * Lists recharge amount strings for an AdapterView and highlights one of them as selected. getView
 * reuses row views through a ViewHolder kept in the view tag. A click on a row stores its
 * position, reports the amount string to the listener and redraws every row, so only the chosen
 * row keeps the selected background and text color.
 */
package com.pellevex.anjia.refuel.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.OnItemClickListener;

import java.util.List;

/**
 * 选择充值金额
 */
public class SelectMoneyAdapter extends BaseAdapter {
    private List<String> moneysString;
    /**
     * Starts at 0 by Java default, so the first amount appears selected before any click.
     */
    private int selectPosition;
    private OnItemClickListener<String> itemListener;
    /**
     * Both colors are parsed once in the constructor instead of on each getView call.
     */
    private int selectTextColor;
    private int unSelectTextColor;

    public SelectMoneyAdapter(List<String> moneysString,OnItemClickListener<String> itemListener) {
        this.moneysString = moneysString;
        this.itemListener = itemListener;
        selectTextColor = Color.parseColor("#fc8d68");
        unSelectTextColor = Color.parseColor("#C9C9C9");
    }

    @Override
    public int getCount() {
        return moneysString != null?moneysString.size():0;
    }

    @Override
    public Object getItem(int position) {
        return moneysString.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than the amount values.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new row is inflated only when there is no view to recycle. Its ViewHolder is stored in
        // the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_select_money_item,null);
            vh = new ViewHolder();
            vh.money_layout = (RelativeLayout) convertView.findViewById(R.id.money_layout);
            vh.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        //设置监听
        if (itemListener != null) {
            vh.money_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPosition = position;
                    itemListener.onItemClick(moneysString.get(position));
                    // notifyDataSetChanged makes getView run again for the visible rows, so the
                    // row that was selected before returns to the unselected style.
                    notifyDataSetChanged();
                }
            });
        }

        // Both branches set the background and the color because a recycled row may still carry
        // the other style.
        if (selectPosition == position) {
            vh.money_layout.setBackgroundResource(R.drawable.shape_select_money);
            vh.tv_money.setTextColor(selectTextColor);
        } else {
            vh.money_layout.setBackgroundResource(R.drawable.shape_unselect_money);
            vh.tv_money.setTextColor(unSelectTextColor);
        }
        vh.tv_money.setText(moneysString.get(position));
        return convertView;
    }

    class ViewHolder {
        private RelativeLayout money_layout;
        private TextView tv_money;

    }
}
