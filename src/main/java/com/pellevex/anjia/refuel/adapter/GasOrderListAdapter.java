/*
 * Lists gas orders as cards, turning the stored integer amounts into displayed prices, quantities
 * and totals, and reports taps to a CustomItemClickListener. onBindViewHolder reads each
 * GasOrderList entry and fills one layout per row. ViewHolder wires both the row and its pay label
 * to the same listener.
 */
package com.pellevex.anjia.refuel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.refuel.dto.GasOrderList;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.NumberUtils;

import java.text.DecimalFormat;
import java.util.List;

public class GasOrderListAdapter extends RecyclerView.Adapter<GasOrderListAdapter.ViewHolder> {
    private Context context;
    private List<GasOrderList> gasOrderLists;
    DecimalFormat formatTwo = new DecimalFormat("######0.00");
    DecimalFormat formatThree = new DecimalFormat("######0.000");

    public GasOrderListAdapter(Context context, List<GasOrderList> gasOrderLists, CustomItemClickListener mCustomItemClickListener) {
        this.context = context;
        this.gasOrderLists = gasOrderLists;
        this.mCustomItemClickListener = mCustomItemClickListener;
    }

    private CustomItemClickListener mCustomItemClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gasorder_no_pay, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, mCustomItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_name.setText(gasOrderLists.get(position).getGasName());
        // getCreateDate is divided by 1000 before it goes to DateUtil.coverDateFormat with the
        // yyyy/MM/dd HH:mm pattern.
        holder.tv_time.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", gasOrderLists.get(position).getCreateDate() / 1000L));
        // oliType values 0, 1 and 2 map to grades 0, 92 and 95; any other value sets no text on
        // this bind.
        switch (gasOrderLists.get(position).getOliType()){
            case 0:
                holder.tv_oil_type.setText("加油油品:0 #");
                break;
            case 1:
                holder.tv_oil_type.setText("加油油品:92 #");
                break;
            case 2:
                holder.tv_oil_type.setText("加油油品:95 #");
                break;
        }
        // Price and discount are stored in hundredths and scaled by 0.01, and quantity in
        // thousandths and scaled by 0.001. For example, a price of 689 becomes 6.89 and a quantity
        // of 30500 becomes 30.5, each passed to NumberUtils.dealNumber with 2 or 3.
        holder.tv_price.setText("油品单价:" + NumberUtils.dealNumber(2, gasOrderLists.get(position).getOrderPrice()*0.01) + "元/L");
        holder.tv_count.setText("加油数量:" + NumberUtils.dealNumber(3, gasOrderLists.get(position).getOliQuantity()*0.001) + "L");
        holder.tv_tree_amount.setText("优惠金额:" + NumberUtils.dealNumber(2, gasOrderLists.get(position).getDiscountsAmount()*0.01) + "元");
        // The total is the order amount minus the discount, scaled after the subtraction: 20000 -
        // 500 = 19500 gives 195.0.
        holder.tv_all_amount.setText(NumberUtils.dealNumber(2, (gasOrderLists.get(position).getOrderAmount()-gasOrderLists.get(position).getDiscountsAmount())*0.01)+"元");
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return gasOrderLists == null ? 0 : gasOrderLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_oil_type;
        private TextView tv_price;
        private TextView tv_count;
        private TextView tv_tree_amount;
        private TextView tv_all_amount;
        private CustomItemClickListener mCustomItemClickListener;
        private TextView tv_pay;

        public ViewHolder(View view, CustomItemClickListener customItemClickListener) {
            super(view);
            this.mCustomItemClickListener = customItemClickListener;
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_oil_type = (TextView) view.findViewById(R.id.tv_oil_type);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_count = (TextView) view.findViewById(R.id.tv_count);
            tv_tree_amount = (TextView) view.findViewById(R.id.tv_tree_amount);
            tv_all_amount = (TextView) view.findViewById(R.id.tv_all_amount);
            tv_pay = (TextView) view.findViewById(R.id.tv_pay);
            view.setOnClickListener(this);
            // The pay label reports itself as the tapped view, while a tap elsewhere on the row
            // passes the row view, so the listener can tell the two apart. Both report the
            // position at tap time.
            tv_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCustomItemClickListener != null) {
                        mCustomItemClickListener.onItemClick(tv_pay, getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (mCustomItemClickListener != null) {
                mCustomItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
