/*
 * Shows report reasons as checkbox rows, one per SwitchChoiceDto, with the reason text read from
 * getToplicTitle and the checked state from isChecked. setReasonList copies the given items into a
 * list the adapter owns and redraws everything. A tap on a row goes to the listener set through
 * setItemClickListener, along with its position. The adapter never changes a checked flag itself.
 */
package com.pellevex.anjia.axdhelp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.pellevex.anjia.R;
import com.pellevex.anjia.axdhelp.dto.SwitchChoiceDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:举报原因适配器
 */

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ViewHolder>{
    private Context context;
    /**
     * Starts empty and is never replaced, only refilled, so the list returned by getReasonList
     * stays current.
     */
    private List<SwitchChoiceDto> reasonList=new ArrayList<>();
    private ReportAdapter.OnItemClickListener listener;
    public ReportAdapter(Context context) {
        this.context=context;
    }

    /**
     * Returns the internal list, not a copy, so changes to its items show on the next notify.
     */
    public List<SwitchChoiceDto> getReasonList() {
        return reasonList;
    }

    /**
     * Clears, then copies the argument. An empty argument leaves no rows, and every row is
     * rebound.
     */
    public void setReasonList(List<SwitchChoiceDto> reasonList) {
        this.reasonList.clear();
        this.reasonList.addAll(reasonList);
        notifyDataSetChanged();
    }

    @Override
    public ReportAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_report_layout,parent,false);
        return new ReportAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ReportAdapter.ViewHolder holder, final int position) {
        if(reasonList.size()>0){
            // The reason text is stored in the DTO's toplic title field.
            holder.cbReportReason.setText(reasonList.get(position).getToplicTitle());
            holder.cbReportReason.setChecked(reasonList.get(position).isChecked());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        // v is the tapped item view itself, the same view the other adapters pass
                        // as holder.itemView.
                        listener.onItemClick(position,v);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return reasonList.size();
    }

    public  class  ViewHolder extends  RecyclerView.ViewHolder{
        private final CheckBox cbReportReason;

        public ViewHolder(View itemView) {
            super(itemView);
            // Requires cb_report_reason in item_report_layout to be a CheckBox.
            cbReportReason= (CheckBox) itemView.findViewById(R.id.cb_report_reason);
        }
    }

    public void setItemClickListener(ReportAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
