/*
 * Adapts a list of HistoryBillDto.HistoryBillChildDto entries to a RecyclerView, one
 * item_history_bill_child_adapter_layout row each. The adapter owns its list:
 * setHistoryBillChildList copies the given entries in and refreshes, and onBindViewHolder reads
 * the entry at the bound position to fill the text views, showing 无 for an empty give-back amount
 * and hiding the payer name when it is empty. Taps on a row go to the listener set through
 * setItemClickListener with that row's position; with no listener a tap does nothing.
 */
package com.pellevex.anjia.property.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.property.dto.HistoryBillDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史账单子布局适配器
 */
public class HistoryBillChildAdapter extends RecyclerView.Adapter<HistoryBillChildAdapter.ChildViewHolder> {
    /**
     * Only cleared and refilled, never reassigned, so the reference from the getter stays the
     * adapter's live list.
     */
    private List<HistoryBillDto.HistoryBillChildDto> historyBillChildList = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;

    public HistoryBillChildAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the internal list itself; changes made through it are not followed by
     * notifyDataSetChanged.
     */
    public List getHistoryBillChildList() {
        return historyBillChildList;
    }

    /**
     * data must be non-null because addAll is called on it; an empty list leaves zero rows.
     */
    public void setHistoryBillChildList(List<HistoryBillDto.HistoryBillChildDto> data) {
        historyBillChildList.clear();
        historyBillChildList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_history_bill_child_adapter_layout, parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChildViewHolder holder, final int position) {
        // Binding only happens for positions below getItemCount, which is this list's size.
        if (historyBillChildList.size() != 0) {
            holder.tvNeedPayBillMonths.setText(historyBillChildList.get(position).getNeedPayBillMonths());
            holder.tvApplyTime.setText(historyBillChildList.get(position).getApplyTime());
            holder.tvPayMethod.setText(historyBillChildList.get(position).getPayMethod());

            // TextUtils.isEmpty treats null and "" alike, so either shows 无.
            if(TextUtils.isEmpty(historyBillChildList.get(position).getGiveBackMoney())){
                holder.tvGiveBackMoney.setText("无");
            }else {
                holder.tvGiveBackMoney.setText(historyBillChildList.get(position).getGiveBackMoney());
            }
            holder.tvTotalPayMoney.setText(historyBillChildList.get(position).getTotalPayMoney());

            // Visibility is set in both branches because holders are reused; setting only GONE
            // would leave a recycled row's name hidden when the next entry has one.
            if (TextUtils.isEmpty(historyBillChildList.get(position).getPayPersonName())) {
                holder.tvPayPersonName.setVisibility(View.GONE);
            } else {
                holder.tvPayPersonName.setVisibility(View.VISIBLE);
                holder.tvPayPersonName.setText(historyBillChildList.get(position).getPayPersonName());
            }

            // The listener reports the position captured at this bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return historyBillChildList.size();
    }

    /**
     * The click handler reads this field at tap time, so a listener set after binding still
     * receives taps.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the six text views once per created row.
     */
    static class ChildViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvNeedPayBillMonths;
        private final TextView tvApplyTime;
        private final TextView tvPayMethod;
        private final TextView tvGiveBackMoney;
        private final TextView tvTotalPayMoney;
        private final TextView tvPayPersonName;

        ChildViewHolder(View itemView) {
            super(itemView);
            tvNeedPayBillMonths = (TextView) itemView.findViewById(R.id.tv_need_pay_bill_months);
            tvApplyTime = (TextView) itemView.findViewById(R.id.tv_apply_time);
            tvPayMethod = (TextView) itemView.findViewById(R.id.tv_pay_method);
            tvGiveBackMoney = (TextView) itemView.findViewById(R.id.tv_give_back_money);
            tvTotalPayMoney = (TextView) itemView.findViewById(R.id.tv_total_pay_money);
            tvPayPersonName = (TextView) itemView.findViewById(R.id.tv_pay_person_name);
        }
    }

    public interface OnItemClickListener {
        /**
         * @param view     被点击的视图
         * @param position 代表子recyclerview中每一项的位置索引
         */
        void onItemClick(View view, int position);
    }
}
