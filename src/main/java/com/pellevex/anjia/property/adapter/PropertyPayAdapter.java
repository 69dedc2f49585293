/*
 * Backs a ListView with exactly three fixed rows and no data source, so getItem and getItemId
 * return placeholders. getView reuses a recycled row through the ViewHolder kept in the view's tag
 * and then rebuilds that row's bill lines. Each row has a header that, when clicked, swaps between
 * the detail lines and the summary amount.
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

public class PropertyPayAdapter extends BaseAdapter {
    private Context context;

    public PropertyPayAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Three rows, one for each position branch in getView; any other count would leave rows
        // without bill lines.
        return 3;
    }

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
        ViewHolder viewHolder;
        // A recycled view already carries its ViewHolder in its tag, so only new views are
        // inflated and tagged.
        if(convertView!=null){
            viewHolder= (ViewHolder) convertView.getTag();
        }else {
            convertView=View.inflate(context, R.layout.layout_confirm_pay_item,null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // Clears lines added for whatever position this recycled row showed before, so lines never
        // pile up across binds.
        viewHolder.llAdd.removeAllViews();
        // Position 0 and 1 get two bill lines and position 2 gets three.
        if (position==0){
            for (int i=0;i<2;i++){
                View view=View.inflate(context,R.layout.layout_bills_item,null);
                TextView tv_type_money=(TextView) view.findViewById(R.id.tv_type_money);
                TextView tv_cost_type=(TextView) view.findViewById(R.id.tv_cost_type);
                TextView tv_cost_money=(TextView) view.findViewById(R.id.tv_cost_money);
                // Only the second line of the first row gets fixed text: a public energy charge
                // and a total of 117.00 shown in an orange color.
                if (i==1) {
                    tv_type_money.setText("公共能耗：12.00元");
                    tv_cost_type.setText("总计：");
                    tv_cost_money.setText("117.00元");
                    tv_cost_money.setTextColor(Color.parseColor("#FC8D68"));
                }
                if (viewHolder.llAdd.indexOfChild(view)>=0){
                    viewHolder.llAdd.removeView(view);
                }
                viewHolder.llAdd.addView(view);
            }
        }else if (position==1){
            for (int i=0;i<2;i++){
                View view=View.inflate(context,R.layout.layout_bills_item,null);
                if (viewHolder.llAdd.indexOfChild(view)>=0){
                    viewHolder.llAdd.removeView(view);
                }
                viewHolder.llAdd.addView(view);
            }
        }else if (position==2){
            for (int i=0;i<3;i++){
                View view=View.inflate(context,R.layout.layout_bills_item,null);
                if (viewHolder.llAdd.indexOfChild(view)>=0){
                    viewHolder.llAdd.removeView(view);
                }
                viewHolder.llAdd.addView(view);
            }
        }
        final ViewHolder holder=viewHolder;
        // The listener is replaced on every bind. The open or closed state lives only in the
        // views' visibility, not in any data, so a recycled row keeps whatever state its views
        // last had.
        viewHolder.rlTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening shows the details and hides the summary amount with a down arrow;
                // closing does the reverse with a right arrow.
                if (holder.llDetails.getVisibility()==View.GONE){
                    holder.llDetails.setVisibility(View.VISIBLE);
                    holder.tvMoney.setVisibility(View.GONE);
                    holder.ivSelect.setImageResource(R.drawable.bottom_arrow);
                }else {
                    holder.llDetails.setVisibility(View.GONE);
                    holder.tvMoney.setVisibility(View.VISIBLE);
                    holder.ivSelect.setImageResource(R.drawable.img_right_arrow);
                }
            }
        });
        return convertView;
    }
    /**
     * Holds the row's view lookups, done once per inflated row and reused through the view tag.
     */
    class ViewHolder{
        private RelativeLayout rlTop;
        private TextView tvTime;
        private TextView tvGiveAway;
        private TextView tvMoney;
        private ImageView ivSelect;
        private LinearLayout llDetails;
        private LinearLayout llAdd;
        public ViewHolder(View view) {
            rlTop = (RelativeLayout)view. findViewById(R.id.rl_top);
            tvTime = (TextView)view. findViewById(R.id.tv_time);
            tvGiveAway = (TextView)view. findViewById(R.id.tv_give_away);
            tvMoney = (TextView)view. findViewById(R.id.tv_money);
            ivSelect = (ImageView)view. findViewById(R.id.iv_select);
            llDetails =(LinearLayout) view.findViewById(R.id.ll_details);
            llAdd = (LinearLayout)view.findViewById(R.id.ll_add);

        }
    }
}
