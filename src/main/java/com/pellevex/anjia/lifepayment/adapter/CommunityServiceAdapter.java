/*
 * Binds a list of repair records to RecyclerView rows. onCreateViewHolder inflates the row layout
 * and wraps it in the package's shared ViewHolder together with the click listener, and the holder
 * reports taps itself. onBindViewHolder then fills the status, date, content and title from the
 * record at that position. The list is kept by reference, so the caller's later changes appear
 * only after the adapter is notified.
 */
package com.pellevex.anjia.lifepayment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevex.anjia.R;
import com.pellevex.anjia.lifepayment.dto.CommunityRepairDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.DateUtil;

import java.util.List;

/**
 * 社区服务 报修
 */

public class CommunityServiceAdapter extends RecyclerView.Adapter<ViewHolder>{
    private Context context;
    private List<CommunityRepairDto> list;
    private CustomItemClickListener customItemClickListener;

    public CommunityServiceAdapter(Context context,List<CommunityRepairDto> list,CustomItemClickListener customItemClickListener){
        this.context=context;
        this.list=list;
        this.customItemClickListener=customItemClickListener;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CommunityRepairDto repairDto=list.get(position);
        // Codes 0 and 1 both show the pending label. A code outside 0 to 4 sets no text, so a
        // recycled row keeps whatever status its earlier item showed.
        switch (repairDto.getStatus()){
            case 0:
                holder.tv_status.setText("待处理");
                break;
            case 1:
                holder.tv_status.setText("待处理");
                break;
            case 2:
                holder.tv_status.setText("处理中");
                break;
            case 3:
                holder.tv_status.setText("已处理");
                break;
            case 4:
                holder.tv_status.setText("已评价");
                break;
        }
        // The stored time is divided by 1000 before formatting, e.g. 1500000000000 becomes
        // 1500000000, and that scaled value is formatted as yyyy/MM/dd.
        holder.tv_create_date.setText(DateUtil.coverDateFormat("yyyy/MM/dd",repairDto.getCreateDate() / 1000));
        holder.tv_repair_comment.setText(repairDto.getRepairContent());
        holder.tv_content.setText(repairDto.getRepairTitle());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_community_service, parent, false);
        return new ViewHolder(view,customItemClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return null == list ? 0 : list.size();
    }
}
