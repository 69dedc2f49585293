/*
 * Shows car-wash orders in a RecyclerView, one row per MyOrderDto, filling in the date, usage
 * count, shop, package name and a status label. Binding first sets the status text from the status
 * enum. A switch on the raw status then decides which action button appears, and a final check for
 * order type 3 overrides both. Taps on a row or on either button go to one shared
 * CustomItemClickListener with the tapped view and the row's adapter position.
 */
package com.pellevex.anjia.carsebright.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.MyOrderDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.DateUtil;

import java.util.List;

public class CarWashOrderAdapter extends RecyclerView.Adapter<CarWashOrderAdapter.ViewHolder> {

    private List<MyOrderDto> orders;
    private Context mContext;
    private CustomItemClickListener customItemClickListener;

    public CarWashOrderAdapter(Context context, List<MyOrderDto> orders, CustomItemClickListener customItemClickListener) {
        this.mContext = context;
        this.orders = orders;
        this.customItemClickListener = customItemClickListener;
    }

    /**
     * Swaps in the new list reference and redraws every row; a null list yields zero items through
     * getItemCount.
     */
    public void updateData(List<MyOrderDto> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.car_wash_order_item_layout, parent, false);
        return new ViewHolder(view, this.customItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyOrderDto dto = orders.get(position);
        // Shows used over total, e.g. currentTimes 2 and times 5 give "2/5".
        holder.useTimeTv.setText(dto.getCurrentTimes() + "/" + dto.getTimes());
        if (dto.getCreateDate() != null)
            holder.dateTv.setText("" + DateUtil.coverDateFormat("yyyy/MM/dd", dto.getCreateDate()));
        else
            holder.dateTv.setText("未知");

        // A status code that Status.get cannot map returns null here, and the label falls back to
        // "未知".
        MyOrderDto.Status statusEnum = MyOrderDto.Status.get(dto.getStatus());
        if (statusEnum != null)
            holder.orderStatusTv.setText(statusEnum.description());
        else
            holder.orderStatusTv.setText("未知");

        holder.businessNameTv.setText("" + dto.getBusinessName());
        holder.washCardNameTv.setText(dto.getPackageName());

        // Every branch sets both buttons' visibility because holders are recycled and would
        // otherwise keep the previous row's buttons; orderBtn shows only for status 0 (cancel),
        // status 5 with a non-zero whetherKey, and status 6 (review), while orderBtn2 is always
        // hidden.
        switch (dto.getStatus()) {
            case 0:
                holder.orderBtn.setVisibility(View.VISIBLE);
                holder.orderBtn.setText("取消订单");
                holder.orderBtn2.setVisibility(View.GONE);
                break;
            case 3:
                // For status 3 a whetherKey of 1 replaces the enum label set above with "服务中".
                if (dto.getWhetherKey() == 1) {
                    holder.orderStatusTv.setText("服务中");
                }
                holder.orderBtn.setVisibility(View.GONE);
                holder.orderBtn2.setVisibility(View.GONE);
                break;
            case 5:
                if (dto.getWhetherKey() != 0) {
                    holder.orderBtn.setText("评价");
                    holder.orderBtn2.setVisibility(View.GONE);
                    holder.orderBtn.setVisibility(View.VISIBLE);
                } else {
                    holder.orderBtn.setVisibility(View.GONE);
                    holder.orderBtn2.setVisibility(View.GONE);
                }
                break;
            case 6:
                holder.orderBtn.setText("评价");
                holder.orderBtn2.setVisibility(View.GONE);
                holder.orderBtn.setVisibility(View.VISIBLE);
                break;
            default:
                holder.orderBtn.setVisibility(View.GONE);
                holder.orderBtn2.setVisibility(View.GONE);
                break;
        }

        // Runs after the switch so that order type 3 always wins: it hides both buttons and
        // overwrites the status and usage texts set earlier.
        if (dto.getOrderType() != null && dto.getOrderType().intValue() == 3) {
            holder.orderStatusTv.setText("自助洗车");
            holder.orderBtn.setVisibility(View.GONE);
            holder.orderBtn2.setVisibility(View.GONE);
            holder.useTimeTv.setText("1/1次");
        }

    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView dateTv;
        private TextView useTimeTv;
        private TextView businessNameTv;
        private TextView washCardNameTv;
        private TextView orderStatusTv;
        private Button orderBtn;
        private Button orderBtn2;
        private CustomItemClickListener customItemClickListener;

        public ViewHolder(View itemView, CustomItemClickListener customItemClickListener) {
            super(itemView);
            this.customItemClickListener = customItemClickListener;
            dateTv = (TextView) itemView.findViewById(R.id.date_tv);
            useTimeTv = (TextView) itemView.findViewById(R.id.use_time_tv);
            businessNameTv = (TextView) itemView.findViewById(R.id.business_name_tv);
            washCardNameTv = (TextView) itemView.findViewById(R.id.wash_card_name_tv);
            orderStatusTv = (TextView) itemView.findViewById(R.id.order_status_tv);
            orderBtn = (Button) itemView.findViewById(R.id.order_btn);
            orderBtn2 = (Button) itemView.findViewById(R.id.order_btn2);
            // The same handler serves the row and both buttons, so the listener tells them apart
            // by the view it receives.
            itemView.setOnClickListener(this);
            orderBtn.setOnClickListener(this);
            orderBtn2.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (customItemClickListener != null) {
                // getAdapterPosition gives the row's current place in the adapter, which can
                // differ from the position it was bound at after the data changes.
                customItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

}
