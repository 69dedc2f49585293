/*
 * Binds violation records into listview_item_lllegal rows of a RecyclerView, filling in reason,
 * location, status and time. Clicks are handled by PeccancyRecordViewHolder and passed to the
 * given CustomItemClickListener.
 */
package com.pellevex.anjia.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.IllegalInformation;
import com.pellevex.anjia.listeners.CustomItemClickListener;

import java.util.List;

public class PeccancyRecordAdapter extends RecyclerView.Adapter<PeccancyRecordViewHolder> {

    private List<IllegalInformation.ViolationRecord> mList;
    private Context context;
    private CustomItemClickListener customItemClickListener;

    public PeccancyRecordAdapter(List<IllegalInformation.ViolationRecord> mList,Context context,CustomItemClickListener customItemClickListener) {
        this.mList = mList;
        this.context = context;
        this.customItemClickListener = customItemClickListener;
    }

    /**
     * Only swaps the reference, so the RecyclerView shows the new list after the caller calls
     * notifyDataSetChanged or a similar notify method.
     */
    public void setmList(List<IllegalInformation.ViolationRecord> mList) {
        this.mList = mList;
    }

    @Override
    public PeccancyRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.listview_item_lllegal, parent,false);
        return new PeccancyRecordViewHolder(view,customItemClickListener);
    }

    @Override
    public void onBindViewHolder(PeccancyRecordViewHolder holder, int position) {
        IllegalInformation.ViolationRecord violation = mList.get(position);
        holder.tvReason.setText(violation.getReason());
        holder.tvAddress.setText(violation.getLocation());
        // Status "0" reads as 未处理 (not handled), and any other value, null included, reads as 已处理
        // (handled); calling equals on the constant avoids a null dereference.
        holder.tvHandlerState.setText("0".equals(violation.getStatus()) ? "未处理":"已处理");
        holder.tvTime.setText(violation.getTime());
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return mList == null ? 0 :mList.size();
    }
}
