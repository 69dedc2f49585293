/*
 * RecyclerView adapter that lists account transfer records. Each row shows the operation date as
 * yyyy/MM/dd, the record's comment (or "未知类型", unknown type, when it is blank) and a signed,
 * coloured amount. Row taps go through AssestManagerRecordViewHolder to the listener given here.
 */
package com.pellevex.anjia.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.RAccountTransferRecord;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.StringUtils;

import java.util.List;

public class AssestManagerRecordAdapter extends RecyclerView.Adapter<AssestManagerRecordViewHolder> {

    private Context context;
    private CustomItemClickListener customItemClickListener;
    private List<RAccountTransferRecord> resultList;

    public AssestManagerRecordAdapter(Context context, CustomItemClickListener customItemClickListener, List<RAccountTransferRecord> resultList) {
        this.context = context;
        this.customItemClickListener = customItemClickListener;
        this.resultList = resultList;
    }

    @Override
    public AssestManagerRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.assest_manager_item_layout,parent,false);
        return new AssestManagerRecordViewHolder(rootView,customItemClickListener);
    }

    @Override
    public void onBindViewHolder(AssestManagerRecordViewHolder holder, int position) {
        RAccountTransferRecord tRecord = resultList.get(position);
        holder.tv_date.setText(DateUtil.coverDateFormat("yyyy/MM/dd", tRecord.getOperateTime()));
        holder.tvType.setText(StringUtils.hasText(tRecord.getComment()) ? tRecord.getComment() : "未知类型");
        // The type code picks the direction: below 49 the amount is income, with a "+" prefix in
        // orange; 49 and above it is spending, with a "-" prefix in green. So type 48 shows a plus
        // and type 49 a minus.
        if (tRecord.getType() < 49){
            holder.tvAmmount.setText("+" + tRecord.getAmount() + "元");
            holder.tvAmmount.setTextColor(Color.parseColor("#FF9666"));
        }else {
            holder.tvAmmount.setText("-" + tRecord.getAmount() + "元");
            holder.tvAmmount.setTextColor(Color.parseColor("#59DDBF"));

        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return resultList != null ? resultList.size() : 0;
    }

}
