/*
 * Supplies three fixed rows for a ListView, each an expandable block built from
 * layout_confirm_pay_item. getView reuses a convertView through its ViewHolder tag, clears the
 * holder's container and fills it with newly inflated layout_bills_item rows: two for positions 0
 * and 1, three for position 2. Tapping a row's top area shows or hides the details block, hides or
 * shows the money text in the opposite way and swaps the arrow image. No data list is read; the
 * row contents are set in code.
 */
package com.pellevex.anjia.property.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;

/**
 * 物业缴费 - > 代捕详情
 */
public class ActingCaptureDetailsAdapter extends BaseAdapter {
    private Context context;

    public ActingCaptureDetailsAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        // Fixed count; getView has one branch for each of positions 0, 1 and 2.
        return 3;
    }

    /**
     * There is no backing data: getItem gives null and getItemId gives 0 for every row.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows carry their ViewHolder in the tag set below, so the view lookups run once
        // per inflated row.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.layout_confirm_pay_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Recycled rows still hold the bill rows added on an earlier bind; without clearing, a
        // reused row would keep growing by two or three rows each time it is shown.
        holder.llAdd.removeAllViews();
        if (position == 0){
            for(int i = 0; i < 2;i++){
                View rootView = View.inflate(context, R.layout.layout_bills_item, null);
                TextView tv_type_money = (TextView) rootView.findViewById(R.id.tv_type_money);
                TextView tv_cost_type = (TextView) rootView.findViewById(R.id.tv_cost_type);
                TextView tv_cost_money = (TextView) rootView.findViewById(R.id.tv_cost_money);
                // Only the second of the two rows at position 0 gets the summary texts and the
                // #FC8D68 total colour; the first keeps the layout's defaults.
                if (i == 1){
                    tv_type_money.setText("公共能耗：12.00元");
                    tv_cost_type.setText("总计：");
                    tv_cost_money.setText("117.00元");
                    tv_cost_money.setTextColor(Color.parseColor("#FC8D68"));
                }
                if (holder.llAdd.indexOfChild(rootView) >= 0){
                    holder.llAdd.removeView(rootView);
                }
                holder.llAdd.addView(rootView);
            }
        }else if (position == 1){
            // Positions 1 and 2 add two and three rows that keep the layout's default texts.
            for(int i = 0; i < 2;i++){
                View rootView = View.inflate(context, R.layout.layout_bills_item, null);
                if (holder.llAdd.indexOfChild(rootView) >= 0){
                    holder.llAdd.removeView(rootView);
                }
                holder.llAdd.addView(rootView);
            }
        }else if (position == 2){
            for(int i = 0; i < 3;i++){
                View rootView = View.inflate(context, R.layout.layout_bills_item, null);
                if (holder.llAdd.indexOfChild(rootView) >= 0){
                    holder.llAdd.removeView(rootView);
                }
                holder.llAdd.addView(rootView);
            }
        }

        // A final copy lets the anonymous listener reach this row's holder.
        final ViewHolder finalHolder = holder;
        // setOnClickListener replaces the earlier listener, so after each bind the tap acts on the
        // holder of the row now shown.
        holder.rlTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expanded state exists only as view visibility, so a recycled row starts in
                // whatever state its previous position left.
                if (finalHolder.llDetails.getVisibility() == View.GONE){
                    finalHolder.llDetails.setVisibility(View.VISIBLE);
                    finalHolder.tvMoney.setVisibility(View.GONE);
                    finalHolder.ivSelect.setImageResource(R.drawable.bottom_arrow);
                }else {
                    finalHolder.llDetails.setVisibility(View.GONE);
                    finalHolder.tvMoney.setVisibility(View.VISIBLE);
                    finalHolder.ivSelect.setImageResource(R.drawable.img_right_arrow);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the views of one layout_confirm_pay_item row, found once when the row is inflated.
     */
    class ViewHolder {
        private RelativeLayout rlTop;
        private TextView tvTime;
        private TextView tvGiveAway;
        private TextView tvMoney;

        private ImageView ivSelect;

        private LinearLayout llDetails;
        private LinearLayout llAdd;

        public ViewHolder(View view) {
            rlTop = (RelativeLayout) view.findViewById(R.id.rl_top);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvGiveAway = (TextView) view.findViewById(R.id.tv_give_away);
            tvMoney = (TextView) view.findViewById(R.id.tv_money);

            ivSelect = (ImageView) view.findViewById(R.id.iv_select);

            llDetails = (LinearLayout) view.findViewById(R.id.ll_details);
            llAdd = (LinearLayout) view.findViewById(R.id.ll_add);
        }
    }
}
