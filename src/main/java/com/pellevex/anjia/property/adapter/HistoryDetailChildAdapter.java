/*
 * Lists HistoryDetailDto.HistoryDetailItemDto entries as title and value rows in a RecyclerView.
 * The last entry's value is drawn in #FC8D68, and other rows get back the value colour the holder
 * saved from the layout. Bottom padding depends on spanCount, set through setSpanCount: with one
 * column the final row gets no padding and every other row gets 20dp at the bottom.
 */
package com.pellevex.anjia.property.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.property.dto.HistoryDetailDto;
import com.pellevex.anjia.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史账单详情子布局适配器
 */

public class HistoryDetailChildAdapter extends RecyclerView.Adapter<HistoryDetailChildAdapter.ChildViewHolder> {
    /**
     * Only cleared and refilled, so the getter always hands out this same live list.
     */
    private List<HistoryDetailDto.HistoryDetailItemDto> historyDetailBillChildList = new ArrayList<>();
    private Context context;
    /**
     * Starts at 0; until setSpanCount(1) is called every row keeps the 20dp bottom padding,
     * because the check in onBindViewHolder needs spanCount == 1.
     */
    private int spanCount;

    public HistoryDetailChildAdapter(Context context) {
        this.context = context;
    }

    public List getHistoryDetailBillChildList() {
        return historyDetailBillChildList;
    }

    /**
     * data must be non-null because addAll is called on it.
     */
    public void setHistoryDetailBillChildList(List<HistoryDetailDto.HistoryDetailItemDto> data) {
        historyDetailBillChildList.clear();
        historyDetailBillChildList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_history_detail_child_adapter_layout, parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChildViewHolder holder, int position) {
        if (historyDetailBillChildList.size() != 0) {
            holder.tvChildText.setText(historyDetailBillChildList.get(position).getItemTitle());
            holder.tvChildValue.setText(historyDetailBillChildList.get(position).getItemValue());
            // The colour is set in both branches because holders are reused; defaultValueColors
            // undoes the highlight when a former last row is rebound at another position.
            if (position == historyDetailBillChildList.size() - 1) {
                holder.tvChildValue.setTextColor(Color.parseColor("#FC8D68"));
            } else {
                holder.tvChildValue.setTextColor(holder.defaultValueColors);
            }
            // 单列时最后一项不留底部间距
            holder.setPaddingBottom(spanCount == 1 && position == historyDetailBillChildList.size() - spanCount);
        }
    }

    @Override
    public int getItemCount() {
        return historyDetailBillChildList.size();
    }

    class ChildViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvChildText;
        private final TextView tvChildValue;
        /**
         * Read before any colour change, so it holds the layout's own value colour.
         */
        private final ColorStateList defaultValueColors;

        ChildViewHolder(View itemView) {
            super(itemView);
            tvChildText = (TextView) itemView.findViewById(R.id.tv_child_title);
            tvChildValue = (TextView) itemView.findViewById(R.id.tv_child_value);
            defaultValueColors = tvChildValue.getTextColors();
        }

        /**
         * true clears all padding on both views; false sets only the bottom to 20dp via
         * DisplayUtil.dip2px and zeroes the other sides. Example: five entries with spanCount 1
         * pass true only at position 4.
         */
        public void setPaddingBottom(boolean isLast) {
            if (isLast) {
                tvChildText.setPadding(0, 0, 0, 0);
                tvChildValue.setPadding(0, 0, 0, 0);
            } else {
                tvChildText.setPadding(0, 0, 0, DisplayUtil.dip2px(context, 20));
                tvChildValue.setPadding(0, 0, 0, DisplayUtil.dip2px(context, 20));
            }
        }
    }

    /**
     * Read during binding, so set it before data arrives or rebind the rows after changing it.
     */
    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }
}
