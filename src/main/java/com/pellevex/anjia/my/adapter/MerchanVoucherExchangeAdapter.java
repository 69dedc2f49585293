/*
 * Binds voucher records to RecyclerView rows. Each row carries a fixed "used" label plus the
 * record's use date and voucher name. onCreateViewHolder inflates a row, and the nested ViewHolder
 * looks up its three text views once. onBindViewHolder then only reads the record at the given
 * position.
 */
package com.pellevex.anjia.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.MyVouchersDto;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;

import java.util.List;

/**
 * 已使用反馈卷
 */
public class MerchanVoucherExchangeAdapter extends RecyclerView.Adapter<MerchanVoucherExchangeAdapter.ViewHolder> {

    private Context context;
    private List<MyVouchersDto> dtoList;

    public MerchanVoucherExchangeAdapter (Context context,List<MyVouchersDto> dtoList){
        this.context  = context;
        this.dtoList  = dtoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_merchan_voucher_exchange,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyVouchersDto dto = dtoList.get(position);
        // The status label is the same fixed text for every row, so it is set before the record is
        // checked.
        holder.tvType.setText("已使用");
        if (EmptyUtils.isNotEmpty(dto)){

            if (EmptyUtils.isNotEmpty(dto.getUseTime())){
                // The stored time is divided by 1000 before formatting, so 1,500,000,000,000
                // reaches DateUtil.formatDate as 1,500,000,000. A missing time prints the unknown
                // placeholder instead.
                String userTime = DateUtil.formatDate("yyyy/MM/dd",dto.getUseTime() / 1000);
                holder.tvTime.setText("使用时间：" + userTime);
            }else {
                holder.tvTime.setText("使用时间：" + "未知");
            }

            if (StringUtils.hasLength(dto.getVouchersName())){
                holder.tvMerchanName.setVisibility(View.VISIBLE);
                holder.tvMerchanName.setText(dto.getVouchersName());
            }else {
                // INVISIBLE rather than GONE keeps the name's space in the row, so the time text
                // does not shift when a voucher has no name.
                holder.tvMerchanName.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Both branches return the list size, so an empty list gives 0. The list itself must not
        // be null.
        if (dtoList.size() == 0){
            return 0;
        }else {
            return dtoList.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvType;
        private TextView tvMerchanName;
        private TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            tvType          = (TextView) itemView.findViewById(R.id.tv_type);
            tvMerchanName   = (TextView) itemView.findViewById(R.id.tv_merchan_name);
            tvTime          = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
