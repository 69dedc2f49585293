/*
 * Shows oil orders for customer vehicles as RecyclerView rows inflated from
 * item_reful_cust_record, one ReqOilOrderDto per row. The holder caches the row's text views.
 * onBindViewHolder reads each field of the dto, scales the money and volume values, maps codes to
 * labels and writes 未知 where a field is missing. All of this binding is skipped when EmptyUtils
 * reports the dto as empty.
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
 * 客户车辆加油
 */
public class RefulCustRecordAdapter extends RecyclerView.Adapter<RefulCustRecordAdapter.RefulCustViewHolder> {
    private Context context;
    private List<ReqOilOrderDto> list;

    /**
     * Keeps the list by reference; changes to it appear only after the caller notifies the
     * adapter.
     */
    public RefulCustRecordAdapter(Context context, List<ReqOilOrderDto> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RefulCustViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row RecyclerView layout params without
        // attaching it here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_reful_cust_record,parent,false);
        RefulCustViewHolder viewHolder = new RefulCustViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RefulCustViewHolder holder, int position) {
        ReqOilOrderDto dto = list.get(position);
        if (EmptyUtils.isNotEmpty(dto)) {
            // Only status 1 has a label ("已消费"). A null status shows "未知", and other values show
            // empty text.
            if (dto.getOrderStatus() != null) {
                if (dto.getOrderStatus() == 1) {
                    holder.tvOrderType.setText("已消费");
                } else {
                    holder.tvOrderType.setText("");
                }
            } else {
                holder.tvOrderType.setText("未知");
            }
            // The gas order number is shown only when it has length; otherwise the row shows 未知.
            if (StringUtils.hasLength(dto.getGasOrderNo())) {
                holder.tvOrderNo.setText(dto.getGasOrderNo());
            } else {
                holder.tvOrderNo.setText("未知");
            }
            if (dto.getOrderAmount() != null) {
                // The order amount is scaled by 0.01 for 2 digits and the oil quantity by 0.001
                // for 3 digits. For example, an amount of 29850 becomes 298.5 with 元, and a
                // quantity of 40125 becomes 40.125 with 升.
                holder.tvMoney.setText(NumberUtils.dealNumber(2,dto.getOrderAmount() * 0.01)+"元");
            } else {
                holder.tvMoney.setText("未知");
            }
            if (dto.getOliQuantity() != null) {
                holder.tvAddOilNumber.setText(NumberUtils.dealNumber(3,dto.getOliQuantity() * 0.001)+"升");
            } else {
                holder.tvAddOilNumber.setText("未知");
            }
            // The oil type is a string code, and 0, 1 and 2 map to grade labels. Comparing with
            // "0".equals avoids calling equals on the dto value.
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
            // The unit price uses the same 0.01 scaling and gets the 元/升 suffix: for example, 725
            // becomes 7.25.
            if (dto.getOrderPrice() != null) {
                holder.tvOilPrice.setText(NumberUtils.dealNumber(2,dto.getOrderPrice() * 0.01)+"元/升");
            } else {
                holder.tvOilPrice.setText("未知");
            }
            if (StringUtils.hasLength(dto.getGasName())) {
                holder.tvOilStation.setText(dto.getGasName());
            } else {
                holder.tvOilStation.setText("未知");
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
        // A null list counts as empty, so no row is ever bound from it.
        return list == null?0:list.size();
    }

    /**
     * Caches the row's text views, found once by id when the row is created.
     */
    public class RefulCustViewHolder extends RecyclerView.ViewHolder {
        private TextView tvOrderType;
        private TextView tvOrderNo;
        private TextView tvMoney;
        private TextView tvAddOilNumber;
        private TextView tvOilType;
        private TextView tvOilPrice;
        private TextView tvOilStation;
        private TextView tvTime;

        public RefulCustViewHolder(View view) {
            super(view);
            tvOrderType = (TextView) view.findViewById(R.id.tv_order_type);
            tvOrderNo = (TextView) view.findViewById(R.id.tv_order_no);
            tvMoney = (TextView) view.findViewById(R.id.tv_money);
            tvAddOilNumber = (TextView) view.findViewById(R.id.tv_add_oil_number);
            tvOilType = (TextView) view.findViewById(R.id.tv_oil_type);
            tvOilPrice = (TextView) view.findViewById(R.id.tv_oil_price);
            tvOilStation = (TextView) view.findViewById(R.id.tv_oil_station);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
