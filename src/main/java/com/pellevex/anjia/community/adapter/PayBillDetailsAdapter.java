/*
 * Binds a list of other fees to a RecyclerView, one row per fee with its name and the amount
 * followed by 元. The list is kept by reference, and a null list shows no rows.
 */
package com.pellevex.anjia.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.community.dto.OtherFeeDto;

import java.util.List;

/**
 * 账单详情中的其他费用：每行一项费用名称和金额
 */
public class PayBillDetailsAdapter extends RecyclerView.Adapter<PayBillDetailsAdapter.ViewHolder> {

    private Context mContext;
    private List<OtherFeeDto> list;

    public PayBillDetailsAdapter(Context context, List<OtherFeeDto> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_other_fee, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OtherFeeDto dto = list.get(position);
        // A missing name falls back to a generic other-fee label.
        holder.tv_fee_name.setText(TextUtils.isEmpty(dto.getName()) ? "其他费用" : dto.getName());
        //费用为空时按0显示
        holder.tv_fee.setText((TextUtils.isEmpty(dto.getFee()) ? "0" : dto.getFee()) + "元");
    }

    @Override
    public int getItemCount() {
        // Null-safe count; onBindViewHolder is only reached for positions below this count.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_fee_name, tv_fee;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_fee_name = (TextView) itemView.findViewById(R.id.tv_fee_name);
            tv_fee = (TextView) itemView.findViewById(R.id.tv_fee);
        }
    }
}
