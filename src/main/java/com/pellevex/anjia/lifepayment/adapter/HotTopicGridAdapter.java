/*
 * Grid adapter for topic templates with single selection, held in each item's selectType. getView
 * styles each cell as selected or not from that field. A click clears every other item, marks the
 * clicked one, redraws the grid and then reports that item to the listener.
 */
package com.pellevex.anjia.lifepayment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.lifepayment.dto.QuestionTemplateDto;
import com.pellevex.anjia.listeners.OnItemClickListener;
import com.pellevex.anjia.util.StringUtils;

import java.util.ArrayList;

/**
 * 报修热门话题：单选，选中的话题 selectType 为 1，点击回调该话题
 */
public class HotTopicGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<QuestionTemplateDto> list;
    private OnItemClickListener<QuestionTemplateDto> listener;

    public HotTopicGridAdapter(Context context, ArrayList<QuestionTemplateDto> list, OnItemClickListener<QuestionTemplateDto> listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells, so getItem and getView are not reached for it.
        return null == list ? 0 : list.size();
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
        // No holder is used, so both findViewById calls run on every bind.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_complaints_advice_top_item, parent, false);
        }
        TextView tvType = (TextView) convertView.findViewById(R.id.tv_type);
        RelativeLayout rlQuestion = (RelativeLayout) convertView.findViewById(R.id.rl_question);
        final QuestionTemplateDto dto = list.get(position);
        // An empty or missing title shows as "未知" ("unknown").
        tvType.setText(StringUtils.hasLength(dto.getTemplateTitle()) ? dto.getTemplateTitle() : "未知");
        // Both branches set the background and the text colour because a recycled view keeps the
        // previous cell's style.
        if (dto.getSelectType() == 1) {
            rlQuestion.setBackgroundResource(R.drawable.register_button_shape);
            tvType.setTextColor(Color.parseColor("#ffffff"));
        } else {
            rlQuestion.setBackgroundResource(R.drawable.button_buy_shape);
            tvType.setTextColor(Color.parseColor("#FD906C"));
        }
        rlQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (QuestionTemplateDto item : list) {
                    // Compares by identity, so only this exact object becomes selected even if
                    // another item is equal to it.
                    item.setSelectType(item == dto ? 1 : 0);
                }
                // The grid is redrawn before the callback, so the listener already sees the new
                // selection state.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(dto);
                }
            }
        });
        return convertView;
    }
}
