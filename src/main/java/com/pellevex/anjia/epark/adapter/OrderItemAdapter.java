/*
 * Lists the payment records of an order, one row each with the payer's name, the fee to two
 * decimals, the creation time and a payment-method label. The adapter is display-only: the
 * ViewHolder binds four text views and registers no click handling. The list passed to the
 * constructor is read directly on every bind, so later changes to it show after a refresh.
 */
package com.pellevex.anjia.epark.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.epark.dto.AllListDto;
import com.pellevex.anjia.util.DateUtil;

import java.text.DecimalFormat;
import java.util.List;

public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.ViewHolder> {

    private Context context;
    List<AllListDto> mSortListDto;

    /**
     * The pattern gives at least one integer digit and exactly two decimals. For example, 5
     * becomes "5.00", 0.5 becomes "0.50" and 3.456 becomes "3.46".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");

    public OrderItemAdapter(Context context, List<AllListDto> mSortListDto) {
        this.context = context;
        this.mSortListDto = mSortListDto;
    }

    @Override
    public OrderItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_order_detail, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(OrderItemAdapter.ViewHolder holder, int position) {

        AllListDto allLisDto = mSortListDto.get(position);
        holder.tv_pay_person.setText(allLisDto.getUserName());
        holder.tv_pay_amount.setText(df.format(allLisDto.getFee()));
        // createTime is divided by 1000 with long integer division before DateUtil formats it with
        // the yyyy/MM/dd HH:mm pattern, so any remainder below a thousand is dropped. For example,
        // 1500 becomes 1.
        holder.tv_pay_time.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",allLisDto.getCreateTime()/1000L));
        // Each payType code from 0 to 5 maps to its own fixed label. Any other code sets no text,
        // so the view keeps whatever it showed before.
        if (allLisDto.getPayType() == 0) {
            holder.tv_pay_type.setText("福袋支付");
        } else if (allLisDto.getPayType() == 1) {
            holder.tv_pay_type.setText("微信支付");
        } else if (allLisDto.getPayType() == 2) {
            holder.tv_pay_type.setText("支付宝支付");
        } else if (allLisDto.getPayType() == 3) {
            holder.tv_pay_type.setText(" 银行卡支付");
        } else if (allLisDto.getPayType() == 4) {
            holder.tv_pay_type.setText("现金支付");
        } else if (allLisDto.getPayType() == 5) {
            holder.tv_pay_type.setText("停车卡支付");
        }
    }



    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return mSortListDto == null ? 0 : mSortListDto.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_pay_person;
        TextView tv_pay_amount;
        TextView  tv_pay_time;
        TextView tv_pay_type;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_pay_person = (TextView) itemView.findViewById(R.id.tv_pay_person);
            tv_pay_amount = (TextView) itemView.findViewById(R.id.tv_pay_amount);
            tv_pay_time = (TextView) itemView.findViewById(R.id.tv_pay_time);
            tv_pay_type = (TextView) itemView.findViewById(R.id.tv_pay_type);
        }

        @Override
        public void onClick(View v) {

        }
    }

}
