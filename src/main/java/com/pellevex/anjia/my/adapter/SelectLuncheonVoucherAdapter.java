/*
 * Shows a merchant's offer vouchers as cards in a RecyclerView. Each row takes the merchant name
 * from the shared BusinessOfferDto and the rest from one OfferVoucherDto. Binding resets the use
 * button and the two colours, then shows either a cash voucher with its formatted amount or an
 * experience voucher with its name. Taps on the row and on its use button both go to the same
 * CustomItemClickListener with the adapter position. setList swaps in a new list and redraws
 * everything.
 */
package com.pellevex.anjia.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.my.dto.BusinessOfferDto;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.EmptyUtils;

import java.text.DecimalFormat;
import java.util.List;

public class SelectLuncheonVoucherAdapter extends RecyclerView.Adapter<SelectLuncheonVoucherAdapter.ViewHolder> {
    private List<BusinessOfferDto.OfferVoucherDto> list;
    private Context mActivity;
    private CustomItemClickListener listener;
    private DecimalFormat df;
    private BusinessOfferDto businessOfferDto;

    public SelectLuncheonVoucherAdapter(Context mActivity, List<BusinessOfferDto.OfferVoucherDto> vouchers, CustomItemClickListener listener, BusinessOfferDto businessOfferDto) {
        this.mActivity = mActivity;
        this.list = vouchers;
        this.listener = listener;
        this.businessOfferDto = businessOfferDto;
        // The pattern gives two fixed decimals and at least one integer digit: 5 formats as
        // "5.00", and 0.5 as "0.50".
        df = new DecimalFormat("######0.00");
    }

    /**
     * The new list is kept by reference. notifyDataSetChanged rebinds every visible row, since no
     * per-item change is known.
     */
    public void setList(List<BusinessOfferDto.OfferVoucherDto> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_select_luncheon_voucher,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Visibility and colours are set on every bind because holders are reused, and a row must
        // not keep another voucher's state.
        holder.btnUse.setVisibility(View.VISIBLE);
        holder.tvPrice.setTextColor(Color.parseColor("#FEC05C"));
        holder.tvVouchan.setTextColor(Color.parseColor("#FEC05C"));
        BusinessOfferDto.OfferVoucherDto dto = list.get(position);

        String voucherMoney = df.format(dto.getVouchersMoney());
        // Whole amounts lose their ".00": 50 gives "¥50", while 12.5 gives "¥12.50".
        voucherMoney = "¥" + (voucherMoney.contains(".00") ? voucherMoney.replace(".00", "") : voucherMoney);
        // The merchant name comes from the whole offer, so every row shows the same name; with no
        // offer the text is cleared.
        if (EmptyUtils.isNotEmpty(businessOfferDto)) {
            holder.tvMerchantsName.setText(businessOfferDto.getBusinessName());
        } else {
            holder.tvMerchantsName.setText("");
        }

        // A zero or negative amount marks an experience voucher, labelled by its name. A positive
        // amount shows the money string as the card title.
        if (dto.getVouchersMoney() <= 0) {
            holder.tv_card_name.setText(dto == null ? "" : dto.getVouchersName());
            holder.tvType.setText("体验券");
        } else {
            holder.tv_card_name.setText(voucherMoney);
            holder.tvType.setText("代金券");
        }
        // DateUtil.coverDateFormat renders the end date with the year-month-day pattern after the
        // "有效期至" prefix.
        holder.tvValidTime.setText("有效期至" + DateUtil.coverDateFormat("yyyy年MM月dd", dto.getEffectiveEndDate()));

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        //商家名称
        private TextView tvMerchantsName;
        //几折
        private TextView tvPrice;
        //上面券是否使用
        private TextView tvVouchan;
        //条件
        private ImageView ivGetConditions;
        //导航
        private ImageView ivNavigation;
        //优惠券类型
        private TextView tvType;
        //有效期至
        private TextView tvValidTime;
        //使用
        private Button btnUse;
        //已使用
        private RelativeLayout rlMerchants;
        private TextView tv_card_name;

        public ViewHolder(View itemView) {
            super(itemView);
            rlMerchants = (RelativeLayout) itemView.findViewById(R.id.rl_merchants);
            btnUse = (Button) itemView.findViewById(R.id.btn_use);
            tvMerchantsName = (TextView) itemView.findViewById(R.id.tv_merchants_name);
            ivGetConditions = (ImageView) itemView.findViewById(R.id.iv_get_conditions);
            ivNavigation = (ImageView) itemView.findViewById(R.id.iv_navigation);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvVouchan = (TextView) itemView.findViewById(R.id.tv_vouchan);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvValidTime = (TextView) itemView.findViewById(R.id.tv_valid_time);
            tv_card_name = (TextView) itemView.findViewById(R.id.tv_card_name);
            itemView.setOnClickListener(this);
            // The row and the use button share one handler, and the listener tells them apart by
            // the view it receives.
            btnUse.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
