/*
 * Shows the user's oil orders as RecyclerView rows inflated from item_reful_order_record, one
 * ReqOilOrderDto per row. onBindViewHolder fills in the status, order number, amount, quantity,
 * oil grade, unit price, discount and discount level, and also derives the paid amount from the
 * order and discount amounts. Missing fields show 未知, and all binding is skipped when EmptyUtils
 * reports the dto as empty. The holder caches the row's text views so that each bind only sets
 * text and visibility.
 */
package com.pellevex.anjia.refuel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.refuel.dto.ReqOilOrderDto;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.NumberUtils;
import com.pellevex.anjia.util.StringUtils;

import java.util.List;

/**
 * 加油记录显示
 */
public class RefulOrderRecordAdapter extends RecyclerView.Adapter<RefulOrderRecordAdapter.ViewHolder> {
    private Context context;
    private List<ReqOilOrderDto> list;

    /**
     * Keeps the list by reference; changes to it appear only after the caller notifies the
     * adapter.
     */
    public RefulOrderRecordAdapter(Context context, List<ReqOilOrderDto> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_reful_order_record,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ReqOilOrderDto dto = list.get(position);
        if (EmptyUtils.isNotEmpty(dto)) {
            // Status codes 0, 1 and 2 map to the pending, paid and payment failed labels; a null
            // status shows 未知.
            if (dto.getOrderStatus() != null) {
                if (dto.getOrderStatus() == 0) {
                    holder.tvOrderType.setText("待支付");
                } else if (dto.getOrderStatus()== 1) {
                    holder.tvOrderType.setText("已支付");
                } else if (dto.getOrderStatus() == 2) {
                    holder.tvOrderType.setText("支付失败");
                }
            } else {
                holder.tvOrderType.setText("未知");
            }
            if (StringUtils.hasLength(dto.getGasOrderNo())) {
                holder.tvOrderNumber.setText(dto.getGasOrderNo());
            } else {
                holder.tvOrderNumber.setText("未知");
            }
            // Money values are scaled by 0.01 and passed with 2 to NumberUtils.dealNumber: for
            // example, 30000 becomes 300.0, shown with 元.
            if (dto.getOrderAmount() != null) {
                holder.tvMoney.setText(NumberUtils.dealNumber(2,dto.getOrderAmount()*0.01) + "元");
            } else {
                holder.tvMoney.setText("未知");
            }
            // The quantity is scaled by 0.001 with 3 digits, so 40125 becomes 40.125, shown with
            // 升.
            if (dto.getOliQuantity() != null) {
                holder.tvAddOil.setText(NumberUtils.dealNumber(3,dto.getOliQuantity() * 0.001)+"升");
            } else {
                holder.tvAddOil.setText("未知");
            }
            // The oil type is a string code, and 0, 1 and 2 map to grade labels.
            if (StringUtils.hasLength(dto.getOliType())) {
                if ("0".equals(dto.getOliType())) {
                    holder.tvOilType.setText("0 #");
                } else if ("1".equals(dto.getOliType())) {
                    holder.tvOilType.setText("92#");
                } else if ("2".equals(dto.getOliType())) {
                    holder.tvOilType.setText("95#");
                }
            } else {
                holder.tvOilType.setText("未知");
            }
            if (dto.getOrderPrice() != null) {
                holder.tvOilPrice.setText(NumberUtils.dealNumber(2,dto.getOrderPrice() * 0.01)+"元/升");
            } else {
                holder.tvOilPrice.setText("未知");
            }
            // The discount amount is scaled like the order amount and shown in tvGiveMoney.
            if (dto.getDiscountsAmount() != null) {
                holder.tvGiveMoney.setText(NumberUtils.dealNumber(2,dto.getDiscountsAmount()*0.01)+"元");
            } else {
                holder.tvGiveMoney.setText("未知");
            }
            // tvDiscount is visible only when a member level is present. Levels 0, 1 and 2 select
            // the shareholder, VIP member and member discount labels, and the else branch hides
            // the view again on reused holders.
            if (dto.getMemberLevel() != null) {
                holder.tvDiscount.setVisibility(View.VISIBLE);
                if (dto.getMemberLevel() == 0) {
                    holder.tvDiscount.setText("(股东折扣)");
                } else if (dto.getMemberLevel() == 1) {
                    holder.tvDiscount.setText("(VIP会员折扣)");
                } else if (dto.getMemberLevel() == 2) {
                    holder.tvDiscount.setText("(会员折扣)");
                }
            } else {
                holder.tvDiscount.setVisibility(View.GONE);
            }
            // The paid amount is the order amount minus the discount, subtracted before the 0.01
            // scaling: for example, 30000 minus 1500 gives 28500, which is scaled to 285.0 and
            // shown with 元. Both values are needed; if either is null the text is cleared.
            if (dto.getOrderAmount() != null && dto.getDiscountsAmount() != null) {
                int price = dto.getOrderAmount()-dto.getDiscountsAmount();
                holder.tvPaid.setText(NumberUtils.dealNumber(2,price*0.01)+"元");
            } else {
                holder.tvPaid.setText("");
            }
            // The creation date, formatted through DateUtil with yyyy/MM/dd HH:mm, is shown as the
            // row time.
            if (dto.getCreateDate() != null) {
                String time = DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",dto.getCreateDate());
                holder.tvTime.setText(time);
            } else {
                holder.tvTime.setText("未知");
            }
        }
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    /**
     * Caches the row's text views, found once by id when the row is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvOrderType;
        private TextView tvOrderNumber;
        private TextView tvMoney;
        private TextView tvAddOil;
        private TextView tvOilType;
        private TextView tvOilPrice;
        private TextView tvGiveMoney;
        private TextView tvDiscount;
        private TextView tvPaid;
        private TextView tvTime;
        public ViewHolder(View view) {
            super(view);
            tvOrderType = (TextView) view.findViewById(R.id.tv_order_type);
            tvOrderNumber = (TextView) view.findViewById(R.id.tv_order_number);
            tvMoney = (TextView) view.findViewById(R.id.tv_money);
            tvAddOil = (TextView) view.findViewById(R.id.tv_add_oil);
            tvOilType = (TextView) view.findViewById(R.id.tv_oil_type);
            tvOilPrice = (TextView) view.findViewById(R.id.tv_oil_price);
            tvGiveMoney = (TextView) view.findViewById(R.id.tv_give_money);
            tvDiscount = (TextView) view.findViewById(R.id.tv_discount);
            tvPaid = (TextView) view.findViewById(R.id.tv_paid);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
