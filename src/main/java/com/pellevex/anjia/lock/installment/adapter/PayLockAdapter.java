/*
 * Lists the periods of an installment plan, one row per FundsRecordDto, showing the period number
 * and that period's amount. The adapter only reads the list it was given and never changes it.
 */
package com.pellevex.anjia.lock.installment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.lock.installment.dto.FundsRecordDto;
import com.pellevex.anjia.util.StringUtils;

import java.util.List;

public class PayLockAdapter extends RecyclerView.Adapter<PayLockAdapter.ViewHolder> {

    private Context context;
    private List<FundsRecordDto> dtoList;

    public PayLockAdapter(Context context, List<FundsRecordDto> dtoList) {
        this.context = context;
        this.dtoList = dtoList;
    }

    @Override
    public PayLockAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pay_lock_item,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FundsRecordDto dto = dtoList.get(position);
        // When StringUtils.hasLength rejects the amount, 0元 is shown in place of the raw value.
        if (StringUtils.hasLength(dto.getAmount())){
            holder.tvMoney.setText(dto.getAmount()+"元");
        }else{
            holder.tvMoney.setText("0元");
        }
        // currentPeriod is an int, so an unset value prints as period 0.
        holder.tvNumber.setText("第"+dto.getCurrentPeriod()+"期");
    }

    @Override
    public int getItemCount() {
        // Both arms equal dtoList.size(), so dtoList must not be null.
        return dtoList.size() != 0 ? dtoList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNumber;//分期数
        private TextView tvMoney;//每期支付金额

        public ViewHolder(View itemView) {
            super(itemView);
            tvNumber= (TextView) itemView.findViewById(R.id.tv_number);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }
}
