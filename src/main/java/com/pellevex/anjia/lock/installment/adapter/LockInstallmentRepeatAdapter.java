/*
 * Fills one row per installment lock purchase in a RecyclerView list. Each MyLockInstallmentDto
 * becomes a status badge, purchase and refund dates, a plan description and a paid or refunded
 * total. onCreateViewHolder inflates the row and wires clicks to the supplied listener.
 * onBindViewHolder then maps the record's status, price fields and JSON funds record onto the
 * holder's views. The payList and payMoney fields are scratch state shared by every bind, so
 * payList is emptied before each record's funds are tallied.
 */
package com.pellevex.anjia.lock.installment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.lock.installment.dto.FundsRecordDto;
import com.pellevex.anjia.lock.installment.dto.MyLockInstallmentDto;
import com.pellevex.anjia.util.StringUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LockInstallmentRepeatAdapter extends RecyclerView.Adapter<LockInstallmentRepeatAdapter.ViewHolder> {

    /**
     * Passed into every ViewHolder, which reports row clicks through it with the clicked view and
     * the adapter position.
     */
    private CustomItemClickListener customItemClickListener;
    private Context context;
    private List<MyLockInstallmentDto> list;
    /**
     * One formatter shared by all binds; it renders the buy date and the refund-apply date as
     * year/month/day.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Reused across binds instead of being created per row, it holds the paid records of the row
     * currently being bound.
     */
    private List<FundsRecordDto> payList=new ArrayList<>();
    /**
     * Running total for the row being bound, reset to zero before each sum.
     */
    private BigDecimal payMoney=null;

    public LockInstallmentRepeatAdapter(Context context, CustomItemClickListener customItemClickListener, List<MyLockInstallmentDto> list) {
        this.context = context;
        this.customItemClickListener = customItemClickListener;
        this.list = list;
    }

    @Override
    public LockInstallmentRepeatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView can attach the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.lock_installment_repeat_item,parent,false);
        ViewHolder viewHolder = new ViewHolder(view,customItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null entry skips all binding, so the holder keeps whatever its views already show.
        MyLockInstallmentDto dto = list.get(position);
        if (dto != null){
            // Status picks the badge. Status 1 uses fundsClear to tell in-progress, settled and
            // overdue apart. Statuses 4, 5 and 6 show refund states and reveal the refund-date
            // row. Any other status sets no badge.
            if (dto.getStatus() == 1){//使用中
                // A null fundsClear skips the badge entirely, and any value other than 0 or 1
                // falls to the overdue label.
                if (dto.getFundsClear() != null){
                    if (dto.getFundsClear() == 0){//未还清
                        holder.ivPayStatus.setImageResource(R.drawable.img_wash_clock);
                        holder.tvPayStatus.setText("进行中");
                        holder.tvPayStatus.setTextColor(Color.parseColor("#62D2DB"));
                    }else if (dto.getFundsClear() == 1){//已还清
                        holder.ivPayStatus.setImageResource(R.drawable.img_wash_right);
                        holder.tvPayStatus.setText("已完成");
                        holder.tvPayStatus.setTextColor(Color.parseColor("#FEC05C"));
                    }else{
                        holder.ivPayStatus.setImageResource(R.drawable.img_wash_clock);
                        holder.tvPayStatus.setText("逾期款");
                        holder.tvPayStatus.setTextColor(Color.parseColor("#62D2DB"));
                    }
                }
                // In-use rows have no refund date, so that row is hidden; statuses 4 to 6 make it
                // visible again.
                holder.llRefundTime.setVisibility(View.GONE);
            }else if (dto.getStatus() == 4){//退款审核中
                holder.llRefundTime.setVisibility(View.VISIBLE);
                holder.tvPayStatus.setText("审核中");
                holder.tvPayStatus.setTextColor(Color.parseColor("#62D2DB"));
                holder.ivPayStatus.setImageResource(R.drawable.img_wash_clock);
            }else if (dto.getStatus() == 5){//退款中
                holder.llRefundTime.setVisibility(View.VISIBLE);
                holder.tvPayStatus.setText("退款中");
                holder.tvPayStatus.setTextColor(Color.parseColor("#62D2DB"));
                holder.ivPayStatus.setImageResource(R.drawable.img_wash_clock);
            }else if (dto.getStatus() == 6){//已退款
                holder.llRefundTime.setVisibility(View.VISIBLE);
                holder.tvPayStatus.setText("已退款");
                holder.tvPayStatus.setTextColor(Color.parseColor("#FEC05C"));
                holder.ivPayStatus.setImageResource(R.drawable.img_wash_right);
            }
            // Null dates show the unknown placeholder instead of being passed to the formatter.
            if (dto.getBuyDate() != null){
                holder.tvPayTime.setText(sdf.format(dto.getBuyDate()));
            }else{
                holder.tvPayTime.setText("未知");
            }
            if (dto.getApplyRefundDate() != null){
                holder.tvRefundTime.setText(sdf.format(dto.getApplyRefundDate()));
            }else{
                holder.tvRefundTime.setText("未知");
            }

            // A single period is a one-off payment, so no monthly amount is computed and the price
            // strings are inserted as they are.
            if (dto.getInstallmentPeriods() == 1){
                holder.tvPayType.setText(dto.getInstallmentPrice()+"元购买原价"+dto.getMarketPrice()+"元智能门锁，一次性全额支付"+dto.getInstallmentPrice()+"元。");
            }else{
                // The period count comes from installmentPeriods, the period count the user
                // chose. One period is taken off for the first payment.
                BigDecimal nper=new BigDecimal(dto.getInstallmentPeriods()).subtract(new BigDecimal("1"));
                // Monthly amount is (installment price - first payment) / remaining periods,
                // rounded half-up to 2 decimals. Example: price 2999, first 599,
                // installmentPeriods 12 gives 2400 / 11 = 218.18.
                double price = new BigDecimal(dto.getInstallmentPrice()).subtract(new BigDecimal(dto.getFirstFunds())).divide(nper, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
                // The text joins the raw price strings with the rounded double, so the monthly
                // figure prints as a Java double, for example 218.18.
                holder.tvPayType.setText(dto.getInstallmentPrice()+"元购买原价"+dto.getMarketPrice()+"元智能门锁分"+dto.getInstallmentPeriods()+"期，每月支付"+price+"元。首期支付"+dto.getFirstFunds()+"元。");
            }
            // fundsRecord is a JSON array of FundsRecordDto; with no text, both status branches
            // below fall back to a 0 total.
            if (StringUtils.hasLength(dto.getFundsRecord())){
                List<FundsRecordDto> fundsRecordDtos = JSON.parseArray(dto.getFundsRecord(),FundsRecordDto.class);
                // Because payList is a field, records left from the previously bound row must be
                // dropped before this row's paid ones are collected.
                if (payList!=null && payList.size()>0){
                    payList.clear();
                }
                // Only records with payStatus 1 count toward the total, for the in-use status and
                // the refund statuses alike; only the label differs.
                if (dto.getStatus() == 1){
                    for (int j = 0; j < fundsRecordDtos.size(); j++) {
                        if (fundsRecordDtos.get(j).getPayStatus()==1){
                            payList.add(fundsRecordDtos.get(j));
                        }
                    }
                    // Sums the paid amounts, each parsed from its string as a BigDecimal, so each
                    // must be numeric text. Amounts "599" and "218.18" give 817.18, shown as
                    // 817.18元. With no paid records the total stays zero and shows 0元.
                    payMoney = BigDecimal.ZERO;
                    for (int j = 0; j < payList.size(); j++) {
                        if (j==0){
                            payMoney = new BigDecimal(payList.get(j).getAmount());
                        }else{
                            payMoney=payMoney.add(new BigDecimal(payList.get(j).getAmount()));
                        }
                    }
                    holder.tvMoney.setText(payMoney+"元");
                    holder.tvRefundType.setText("支付金额：");
                }else if (dto.getStatus() == 4 || dto.getStatus() == 5 || dto.getStatus() == 6){
                    for (int j = 0; j < fundsRecordDtos.size(); j++) {
                        if (fundsRecordDtos.get(j).getPayStatus()==1){
                            payList.add(fundsRecordDtos.get(j));
                        }
                    }
                    payMoney = BigDecimal.ZERO;
                    for (int j = 0; j < payList.size(); j++) {
                        if (j==0){
                            payMoney = new BigDecimal(payList.get(j).getAmount());
                        }else{
                            payMoney=payMoney.add(new BigDecimal(payList.get(j).getAmount()));
                        }
                    }
                    holder.tvMoney.setText(payMoney+"元");
                    holder.tvRefundType.setText("退款金额：");
                }
            }else{
                // Without a funds record the amount shows 0元; other statuses leave the amount and
                // its label untouched.
                if (dto.getStatus() == 1){
                    holder.tvMoney.setText("0元");
                    holder.tvRefundType.setText("支付金额：");
                }else if (dto.getStatus() == 4 || dto.getStatus() == 5 || dto.getStatus() == 6){
                    holder.tvMoney.setText("0元");
                    holder.tvRefundType.setText("退款金额：");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Both arms yield list.size(), so list must not be null.
        return list.size() != 0 ? list.size() : 0;
    }

    /**
     * Looks up the row's views once so that each bind only sets text, images and visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvPayStatus;//状态
        private ImageView ivPayStatus;//状态图片
        private TextView tvPayTime;//购买时间
        private TextView tvRefundTime;//退款时间
        private TextView tvPayType;//支付类型
        private TextView tvMoney;//支付/退款金额
        /**
         * Row holding the refund date, shown or hidden by status in onBindViewHolder.
         */
        private LinearLayout llRefundTime;
        private TextView tvRefundType;//支付或退款
        private CustomItemClickListener customItemClickListener;

        public ViewHolder(View itemView, CustomItemClickListener customItemClickListener) {
            super(itemView);
            this.customItemClickListener = customItemClickListener;
            ivPayStatus = (ImageView) itemView.findViewById(R.id.iv_pay_status);
            tvPayStatus = (TextView) itemView.findViewById(R.id.tv_pay_status);
            tvPayTime = (TextView) itemView.findViewById(R.id.tv_pay_time);
            tvRefundTime = (TextView) itemView.findViewById(R.id.tv_refund_time);
            tvPayType = (TextView) itemView.findViewById(R.id.tv_pay_type);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            llRefundTime = (LinearLayout) itemView.findViewById(R.id.ll_refund_time);
            tvRefundType = (TextView) itemView.findViewById(R.id.tv_refund_type);
            // The whole row is the click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A null listener makes clicks do nothing; getAdapterPosition gives the row's current
            // position in the adapter.
            if (customItemClickListener != null){
                customItemClickListener.onItemClick(v,getAdapterPosition());
            }
        }
    }
}
