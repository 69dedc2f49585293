/*
 * Shows unused vouchers as expandable cards, one layout_vouchercard_item row per MyVouchersDto.
 * Each card shows the amount, end date, use scope, use rules and stacking rules, and a missing
 * value shows a fixed Chinese placeholder. Each card has a header that folds a rule panel open and
 * shut. The click handler set during binding works only on that holder's views, so the open state
 * lives in the view, not in the adapter or the data.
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

public class NoUsedMyVouchersAdapter extends RecyclerView.Adapter<NoUsedMyVouchersAdapter.ViewHolder> {

    private Context context;
    private List<MyVouchersDto> list;

    /**
     * The list is held by reference, not copied, so changes to it show only after the caller
     * notifies the adapter.
     */
    public NoUsedMyVouchersAdapter(Context context, List<MyVouchersDto> list) {
        this.context = context;
        this.list = list;
    }

    private boolean flag = true;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //item布局
        View view = LayoutInflater.from(context).inflate(R.layout.layout_vouchercard_item, parent, false);
        // Rows are inflated with attachToRoot false because RecyclerView adds them itself.
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //绑定数据
        final MyVouchersDto myVouchersDto = list.get(position);
        if (myVouchersDto != null) {
            //显示代金券金额
            if (myVouchersDto.getVouchersMoney() != 0) {
                holder.tvMoney.setText(myVouchersDto.getVouchersMoney() + "");
            } else {
                holder.tvMoney.setText("未知金额");
            }
            if (myVouchersDto.getEffectiveEndDate() != null) {
                //显示日期
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                // The end date is a millisecond timestamp. Date takes it as is and the formatter
                // renders it in the device's default time zone, so the same value can show a
                // different day in another zone.
                Long lon = myVouchersDto.getEffectiveEndDate();
                Date date = new Date(lon); //时间戳转为日期
                String time = sdf.format(date);//格式化为yyyy/MM/dd
                holder.tvTime.setText(time);
            } else {
                holder.tvTime.setText("未知时间");
            }
            //显示使用范围
            if (myVouchersDto.getUseScope() != null) {
                // Use scope, use rules and stacking rules fall back to a placeholder only on null;
                // an empty string shows as an empty line.
                holder.tvUserApp.setText(myVouchersDto.getUseScope());
            } else {
                holder.tvUserApp.setText("未知使用范围");
            }

            if (myVouchersDto.getUseRules() != null) {
                //使用规则
                holder.tvRules.setText(myVouchersDto.getUseRules());
            } else {
                holder.tvRules.setText("未知");
            }

            if (myVouchersDto.getScope() != null) {
                //叠加规则
                holder.tvScope.setText(myVouchersDto.getScope());
            } else {
                holder.tvScope.setText("未知");
            }

            // The listener is replaced on every bind. The toggle reads the panel's current
            // visibility, and the panel is folded shut on every bind so a reused holder
            // starts closed for the new voucher.
            holder.voucher_rule_layout.setVisibility(View.GONE);
            // The arrow icon mirrors the panel: down while folded, up while open.
            holder.imageType.setImageResource(R.drawable.down);
            holder.llOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle checks visibility at click time, so two taps return the card to
                    // its folded state.
                    if (holder.voucher_rule_layout.getVisibility() == View.VISIBLE) {
                        holder.voucher_rule_layout.setVisibility(View.GONE);
                        holder.imageType.setImageResource(R.drawable.down);
                    } else {
                        holder.voucher_rule_layout.setVisibility(View.VISIBLE);
                        holder.imageType.setImageResource(R.drawable.up);
                    }
                }
            });
        }
    }

    //list可能为空
    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * This inner class only caches the view lookups, so binding doesn't search the view tree
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //金额
        private TextView tvMoney;
        //日期
        private TextView tvTime;
        //使用范围
        private TextView tvUserApp;
        //数量
        private TextView tvNumber;
        //下拉小图标
        private ImageView imageType;
        //折叠面板
        private LinearLayout llOpen;

        //规则
        private TextView tvRules;
        //叠加规则
        private TextView tvScope;
        //底部面板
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
