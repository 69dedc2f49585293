/*
 * Shows one row per HistoryBillDto, each with community and owner names and a nested vertical
 * RecyclerView listing that bill's child entries. On every bind a new HistoryBillChildAdapter is
 * created, attached to the row's inner RecyclerView and given the DTO's child list. Child-row taps
 * are forwarded to this adapter's listener with both the child index and the group position, so a
 * caller can find the entry through historyBillList.get(position) and then index its child list
 * with childPosition.
 */
package com.pellevex.anjia.property.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.property.dto.HistoryBillDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史账单 大布局适配器
 */
public class HistoryBillGroupAdapter extends RecyclerView.Adapter<HistoryBillGroupAdapter.GroupViewHolder> {
    private List<HistoryBillDto> historyBillList = new ArrayList<>();
    /**
     * Overwritten on every bind, so it refers only to the child adapter of the most recently bound
     * row.
     */
    private HistoryBillChildAdapter mAdapter;
    private Context context;
    private OnItemClickListener listener;

    public HistoryBillGroupAdapter(Context context) {
        this.context = context;
    }

    public List<HistoryBillDto> getHistoryBillList() {
        return historyBillList;
    }

    /**
     * data must be non-null because addAll is called on it; the list reference itself never
     * changes.
     */
    public void setHistoryBillList(List<HistoryBillDto> data) {
        historyBillList.clear();
        historyBillList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_history_bill_group_adapter_layout, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, final int position) {
        if (historyBillList.size() != 0) {
            //子布局recyclerview
            mAdapter = new HistoryBillChildAdapter(context);
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            holder.recyclerView.setAdapter(mAdapter);

            holder.tvCommuntiyName.setText(historyBillList.get(position).getCommunityName());
            holder.tvOwnerName.setText(historyBillList.get(position).getOwnerName());
            // getChildDtoList must give a non-null list, since the child adapter calls addAll on
            // it.
            mAdapter.setHistoryBillChildList(historyBillList.get(position).getChildDtoList());
            // Example: tapping the second child in the fourth group calls listener.onItemClick(v,
            // 1, 3).
            mAdapter.setItemClickListener(new HistoryBillChildAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int childPosition) {
                    // listener is read at tap time, so one set after binding still receives taps.
                    if (listener != null) {
                        listener.onItemClick(v, childPosition, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return historyBillList.size();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up both name views and the inner RecyclerView once per created row.
     */
    static class GroupViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvCommuntiyName;
        private final TextView tvOwnerName;
        private final RecyclerView recyclerView;

        GroupViewHolder(View itemView) {
            super(itemView);
            tvCommuntiyName = (TextView) itemView.findViewById(R.id.tv_communtiy_name);
            tvOwnerName = (TextView) itemView.findViewById(R.id.tv_owner_name);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view_history_bill_child);
        }
    }

    public interface OnItemClickListener {
        /**
         * @param view          被点击的视图
         * @param childPosition 代表子recyclerview中每一项的位置索引
         * @param position      代表父recyclerview中每一项的位置索引
         */
        void onItemClick(View view, int childPosition, int position);
    }
}
