/*
 * Binds expired vouchers to RecyclerView rows, each showing amount, end date, usage scope, rules
 * and scope text, with placeholder text for missing values. A tap on a row's open_rule_layout
 * toggles that row's rule section and swaps the arrow image. The open state lives in the row's
 * views, while the shared flag records only the outcome of the latest toggle on any row. Each bind
 * resets the rule section to closed, so an opened section does not carry over to another voucher
 * when the holder is recycled.
 */
package com.pellevex.anjia.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.MyVouchersDto;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * “我的卡券”中失效卡券的适配器
 */

public class ExpiredMyVouchersAdapter extends RecyclerView.Adapter<ExpiredMyVouchersAdapter.ViewHolder> {



    private Context context;
    /**
     * Held as passed; a null entry leaves the row showing whatever its holder last displayed.
     */
    private List<MyVouchersDto> list;
    /**
     * One flag for the whole adapter, not one per row. True means the last toggle click closed
     * a rule section.
     */
    private boolean flag = true;

    public ExpiredMyVouchersAdapter(Context context, List<MyVouchersDto> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layotu_failure_vouchercard_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MyVouchersDto myVouchersDto = list.get(position);
        if (myVouchersDto != null) {
            // An amount of 0 is treated as unknown and shows placeholder text rather than "0".
            if (myVouchersDto.getVouchersMoney() != 0) {
                holder.tvMoney.setText(myVouchersDto.getVouchersMoney() + "");
            } else {
                holder.tvMoney.setText("未知金额");
            }
            if (myVouchersDto.getEffectiveEndDate() != null) {
                // The end date is in epoch milliseconds, and formatting uses the device's default
                // time zone. A value near midnight UTC can therefore show a different day
                // depending on where it is read.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                Long lon = myVouchersDto.getEffectiveEndDate();
                Date date = new Date(lon);
                String time = sdf.format(date);
                holder.tvTime.setText(time);
            } else {
                holder.tvTime.setText("未知时间");
            }
            if (myVouchersDto.getUseScope() != null) {
                holder.tvUserApp.setText(myVouchersDto.getUseScope());
            } else {
                holder.tvUserApp.setText("未知使用范围");
            }
            if (myVouchersDto.getUseRules() != null) {

                holder.tvRules.setText(myVouchersDto.getUseRules());
            } else {
                holder.tvRules.setText("未知");
            }
            if (myVouchersDto.getScope() != null) {
                holder.tvScope.setText(myVouchersDto.getScope());
            } else {
                holder.tvScope.setText("未知");
            }
            // Toggle the rule section open and closed; a reused holder starts closed
            holder.voucher_rule_layout.setVisibility(View.GONE);
            holder.imageType.setImageResource(R.drawable.black_up);
            // A new listener is set on every bind, replacing the one from the holder's previous
            // position. It refers to holder rather than position, so it acts on whichever voucher
            // the holder currently shows.
            holder.llOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Any state other than VISIBLE, including INVISIBLE, counts as closed, so the
                    // tap opens the section and shows the down arrow.
                    if (holder.voucher_rule_layout.getVisibility() != View.VISIBLE) {
                        holder.voucher_rule_layout.setVisibility(View.VISIBLE);

                        holder.imageType.setImageResource(R.drawable.black_down);
                        flag = false;
                    } else {
                        holder.voucher_rule_layout.setVisibility(View.GONE);
                        holder.imageType.setImageResource(R.drawable.black_up);
                        flag = true;
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Both branches return list.size(), so the list must not be null.
        return list.size() != 0 ? list.size() : 0;
    }

    /**
     * Looks up the row's child views by id once, so each bind only sets text, images and
     * visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMoney;
        private TextView tvTime;
        private TextView tvUserApp;
        private TextView tvNumber;
        private ImageView imageType;
        private LinearLayout llOpen;
        private TextView tvRules;
        private TextView tvScope;
        private LinearLayout voucher_rule_layout;


        public ViewHolder(View itemView) {
            super(itemView);
            tvMoney = (TextView) itemView.findViewById(R.id.voucher_money);
            tvTime = (TextView) itemView.findViewById(R.id.voucher_date_txt1);
            tvUserApp = (TextView) itemView.findViewById(R.id.tv_used_app);
            tvNumber = (TextView) itemView.findViewById(R.id.voucher_num_txt);
            imageType = (ImageView) itemView.findViewById(R.id.open_rule_img);
            llOpen = (LinearLayout) itemView.findViewById(R.id.open_rule_layout);
            tvRules = (TextView) itemView.findViewById(R.id.tv_rules);
            tvScope = (TextView) itemView.findViewById(R.id.tv_scope);
            voucher_rule_layout = (LinearLayout) itemView.findViewById(R.id.voucher_rule_layout);
        }
    }


}
