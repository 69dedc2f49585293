/*
 * Shows recharge orders as RecyclerView rows inflated from item_recharge_record, one
 * ReqRechargeOrderDto per row. onCreateViewHolder inflates a row and the ViewHolder caches its
 * text views. onBindViewHolder fills in the order number, the recharge and gift amounts, the pay
 * type and the pay time, writing 未知 for each missing field.
 */
package com.pellevex.anjia.refuel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.refuel.dto.ReqRechargeOrderDto;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.NumberUtils;
import com.pellevex.anjia.util.StringUtils;

import java.util.List;

/**
 * 充值记录显示
 */
public class RechargeRecordAdapter extends RecyclerView.Adapter<RechargeRecordAdapter.ViewHolder> {
    private Context context;
    private List<ReqRechargeOrderDto> list;

    /**
     * Keeps the list by reference; changes to it appear only after the caller notifies the
     * adapter.
     */
    public RechargeRecordAdapter(Context context,List<ReqRechargeOrderDto> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recharge_record,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ReqRechargeOrderDto dto = list.get(position);
        if (StringUtils.hasLength(dto.getRechargeOrderNo())) {
            holder.tvOrderNo.setText(dto.getRechargeOrderNo());
        } else {
            holder.tvOrderNo.setText("未知");
        }
        // Amounts are scaled by 0.01 and passed with 2 to NumberUtils.dealNumber: for example,
        // 5000 becomes 50.0, which is shown with 元 appended.
        if (dto.getRechargeAmount() != null) {
            holder.tvMoney.setText(NumberUtils.dealNumber(2,dto.getRechargeAmount() * 0.01)+"元");
        } else {
            holder.tvMoney.setText("未知");
        }
        // The gift amount uses the same 0.01 scaling as the recharge amount.
        if (dto.getGiftAmount() != null) {
            holder.tvGiveMoney.setText(NumberUtils.dealNumber(2,dto.getGiftAmount() * 0.01)+"元");
        } else {
            holder.tvGiveMoney.setText("未知");
        }
        // Pay type codes 0 to 3 each map to a fixed label; a null code shows 未知.
        if (dto.getPayType() != null) {
            if (dto.getPayType() == 0) {
                holder.tvPayType.setText("微信支付");
            } else if (dto.getPayType() == 1) {
                holder.tvPayType.setText("支付宝支付");
            } else if (dto.getPayType() == 2) {
                holder.tvPayType.setText("银行支付");
            } else if (dto.getPayType() == 3) {
                holder.tvPayType.setText("福袋支付");
            }
        } else {
            holder.tvPayType.setText("未知");
        }
        // The pay date is formatted through DateUtil with the pattern yyyy/MM/dd HH:mm.
        if (dto.getPayDate() != null) {
            String time = DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",dto.getPayDate());
            holder.tvTime.setText(time);
        } else {
            holder.tvTime.setText("未知");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows and never calls
        // onBindViewHolder.
        return list == null?0:list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvRechargeType;
        private TextView tvOrderNo;
        private TextView tvMoney;
        private TextView tvGiveMoney;
        private TextView tvPayType;
        private TextView tvTime;
        /**
         * Finds each text view once by id when the row is created, so binds reuse the references.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvRechargeType = (TextView) itemView.findViewById(R.id.tv_recharge_type);
            tvOrderNo = (TextView) itemView.findViewById(R.id.tv_order_no);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            tvGiveMoney = (TextView) itemView.findViewById(R.id.tv_give_money);
            tvPayType = (TextView) itemView.findViewById(R.id.tv_pay_type);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
