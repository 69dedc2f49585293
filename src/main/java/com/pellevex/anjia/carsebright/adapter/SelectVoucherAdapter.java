/*
 * Shows selectable vouchers from a VouchersListDto list, with amount, name, end date and a checked
 * or unchecked icon taken from each item's isChecked flag. Row taps go to a
 * CustomItemClickListener with the adapter position. The adapter never changes the flag itself, so
 * the icon changes only after the item's flag changes and the row is bound again.
 */
package com.pellevex.anjia.carsebright.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.VouchersListDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.DateUtil;

import java.text.DecimalFormat;
import java.util.List;

public class SelectVoucherAdapter extends RecyclerView.Adapter<SelectVoucherAdapter.ViewHolder> {
    private VoucherCheckListener mVoucherCheckListener;
    private Context context;
    private CustomItemClickListener mCustomItemClickListener;
    private List<VouchersListDto> mVouchers;
    /**
     * Always prints at least one integer digit and two decimals: 5 gives "5.00", and 0.5 gives
     * "0.50".
     */
    DecimalFormat format= new DecimalFormat("######0.00");
    /**
     * The list is kept by reference and may be null, which getItemCount reports as zero items.
     */
    public SelectVoucherAdapter(Context context, List<VouchersListDto> voucherDtoList, CustomItemClickListener customItemClickListener) {
        this.context = context;
        this.mVouchers = voucherDtoList;
        this.mCustomItemClickListener = customItemClickListener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_voucher_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, mCustomItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.money_voucher.setText(""+format.format(mVouchers.get(position).getVouchersMoney()));
        holder.tv_voucher_name.setText(mVouchers.get(position).getVouchersName());
        // The stored end date is divided by 1000 before DateUtil.coverDateFormat renders it with
        // the yyyy/MM/dd pattern.
        String time = DateUtil.coverDateFormat("yyyy/MM/dd", mVouchers.get(position).getEffectiveEndDate() / 1000);
        holder.voucher_date.setText(time);
        // Both branches set the icon, so a recycled holder never keeps the previous voucher's
        // checked state.
        if(mVouchers.get(position).isChecked()){
            holder.iv_voucher.setImageResource(R.drawable.img_payorder_true);
        }else{
            holder.iv_voucher.setImageResource(R.drawable.img_payprder_false);
        }
    }

    @Override
    public int getItemCount() {
        return mVouchers == null ? 0 : mVouchers.size();
    }

    /**
     * Finds the row views once and forwards taps on the row to the listener with
     * getAdapterPosition. That position can be NO_POSITION once the row is no longer bound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView money_voucher, tv_voucher_name, voucher_date;
        private ImageView iv_voucher;
        private CustomItemClickListener mCustomItemClickListener;

        public ViewHolder(View view, CustomItemClickListener customItemClickListener) {
            super(view);
            mCustomItemClickListener = customItemClickListener;
            money_voucher = (TextView) view.findViewById(R.id.money_voucher);
            tv_voucher_name = (TextView) view.findViewById(R.id.tv_voucher_name);
            voucher_date = (TextView) view.findViewById(R.id.voucher_date);
            iv_voucher = (ImageView) view.findViewById(R.id.iv_voucher);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mCustomItemClickListener != null) {
                mCustomItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
    public interface VoucherCheckListener{
        void onVoucherCheckListener(int p);
    }
}
