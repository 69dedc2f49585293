/*
 * Renders monthly-rent payment records: plate, community, rent duration, start and end dates,
 * payment date, amount, payment method, points and voucher. Text fields that are missing show
 * "unknown" (未知). The duration is derived by formatting both timestamps as yyyy/MM/dd and
 * comparing the year and month substrings. Impossible combinations show "abnormal data" (异常数据).
 */
package com.pellevex.anjia.monthlyrent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.monthlyrent.dto.MonthlyRentDto;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.StringUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

public class MonthlyRenewalRecordAdapter extends RecyclerView.Adapter<MonthlyRenewalRecordAdapter.ViewHolder> {

    private Context context;
    private List<MonthlyRentDto> list;
    /**
     * The yyyy/MM/dd pattern fixes the substring offsets used below: year at 0–4, month at 5–7,
     * and the month's second digit at 6–7.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

    public MonthlyRenewalRecordAdapter(Context context, List<MonthlyRentDto> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.monthly_renewal_record_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MonthlyRentDto dto = list.get(position);
        // A null entry sets nothing, so a recycled holder keeps the previous record's text.
        if (dto != null) {
            if (StringUtils.hasLength(dto.getLicensePlateNumber())) {
                holder.tvLicense.setText(dto.getLicensePlateNumber());
            } else {
                holder.tvLicense.setText("未知");
            }
            if (StringUtils.hasLength(dto.getCommunityName())) {
                holder.tvCommunityName.setText(dto.getCommunityName());
            } else {
                holder.tvCommunityName.setText("未知");
            }
            if (dto.getStartTime() != null&& dto.getEndTime() != null) {
                // Start and end times are treated as seconds and scaled to milliseconds before
                // formatting.
                String startTime = sdf.format(dto.getStartTime().longValue() * 1000L);
                String endTime = sdf.format(dto.getEndTime().longValue() * 1000L);

                //月租时长
                String startYear = startTime.substring(0, 4);
                String endYear = endTime.substring(0, 4);

                // Same year: the duration is end month minus start month, and days are ignored.
                // For example, 2016/03/10 to 2016/08/05 gives 8 − 3 = 5 months. Only 1–11 is
                // accepted.
                if (startYear.equals(endYear)) {
                    String startMonthly = startTime.substring(5, 7);
                    String endMonthly = endTime.substring(5, 7);

                    //这下因为2016/08/05这种数据处理
                    String startFirst = startMonthly.substring(0,1);
                    // A leading zero is dropped, so "08" becomes "8" before comparison and
                    // parsing.
                    if (startFirst.equals("0")) {
                        startMonthly=startTime.substring(6,7);
                    }
                    String endFirst = endMonthly.substring(0,1);
                    if (endFirst.equals("0")) {
                        endMonthly = endTime.substring(6,7);
                    }

                    if (!startMonthly.equals(endMonthly)) {

                        BigDecimal startBigDecimalMonthly = new BigDecimal(startMonthly);
                        BigDecimal endBigDecimalMonthly = new BigDecimal(endMonthly);

                        int monthly = endBigDecimalMonthly.subtract(startBigDecimalMonthly).intValue();
                        if (monthly > 0 && monthly <= 11) {
                            holder.tvTimes.setText(DateUtil.toChinese(String.valueOf(monthly)) + "个月");
                        } else {
                            holder.tvTimes.setText("异常数据");
                        }
                    } else {
                        // Equal months in the same year yield zero months and are reported as
                        // abnormal.
                        holder.tvTimes.setText("异常数据");
                    }


                } else {

                    // Different years: the year difference feeds the month total or, when the
                    // months match, a whole-year result.
                    BigDecimal startBigDecimalYear = new BigDecimal(startYear);
                    BigDecimal endBigDecimalYear = new BigDecimal(endYear);
                    int year = endBigDecimalYear.subtract(startBigDecimalYear).intValue();

                    String startMonthly = startTime.substring(5, 7);
                    String endMonthly = endTime.substring(5, 7);

                    //这下因为2016/08/05这种数据处理
                    String startFirst = startMonthly.substring(0,1);
                    if (startFirst.equals("0")) {
                        startMonthly=startTime.substring(6,7);
                    }
                    String endFirst = endMonthly.substring(0,1);
                    if (endFirst.equals("0")) {
                        endMonthly = endTime.substring(6,7);
                    }

                    if (!startMonthly.equals(endMonthly)) { //月不相等
                        BigDecimal startBigDecimalMonthly = new BigDecimal(startMonthly);
                        BigDecimal endBigDecimalMonthly = new BigDecimal(endMonthly);
                        // Months = end + 12 × yearDiff − start. For example, 2016/11/01 to
                        // 2017/02/01 gives 2 + 12 − 11 = 3.
                        int monthly = endBigDecimalMonthly.add(new BigDecimal(year).multiply(new BigDecimal("12"))).subtract(startBigDecimalMonthly).intValue();
                        if (monthly > 0) {
                            holder.tvTimes.setText(DateUtil.toChinese(String.valueOf(monthly)) + "个月");
                        } else {
                            holder.tvTimes.setText("异常数据");
                        }

                    } else { //月相等
                        // Same month in different years is shown in years. For example, 2016/05 to
                        // 2018/05 gives 2 years; an end year earlier than the start is abnormal.
                        if (year > 0) {
                            holder.tvTimes.setText(DateUtil.toChinese(String.valueOf(year)) + "年");
                        } else {
                            holder.tvTimes.setText("异常数据");
                        }
                    }

                }
            } else {
                // If either timestamp is missing, no duration can be derived.
                holder.tvTimes.setText("未知");
            }
            if (dto.getStartTime() != null) {
                holder.tvStartTime.setText(sdf.format(dto.getStartTime().longValue() * 1000L));
            } else {
                holder.tvStartTime.setText("未知");
            }
            if (dto.getEndTime() != null) {
                holder.tvEndTime.setText(sdf.format(dto.getEndTime().longValue() * 1000L));
            } else {
                holder.tvEndTime.setText("未知");
            }
            if (dto.getCreateDate() != null) {
                // Unlike the start and end times, createDate is formatted without the ×1000
                // scaling.
                holder.tvPayTime.setText(sdf.format(dto.getCreateDate()));
            } else {
                holder.tvPayTime.setText("未知");
            }
            if (StringUtils.hasLength(dto.getAmount())) {
                holder.tvPrice.setText("¥" + dto.getAmount());
            } else {
                holder.tvPrice.setText("未知");
            }
            // Codes 0–6 map to WeChat Pay, Alipay, wallet, bank card, cash, package and parking
            // card. Any other code sets nothing, leaving a recycled holder's old text.
            if(dto.getFeePayType()==0){
                holder.tvPayType.setText("微信支付");
            } else if(dto.getFeePayType()==1){
                holder.tvPayType.setText("支付宝支付");
            } else if(dto.getFeePayType()==2){
                holder.tvPayType.setText("钱包支付");
            }else if(dto.getFeePayType()==3){
                holder.tvPayType.setText("银行卡");
            }else if(dto.getFeePayType()==4){
                holder.tvPayType.setText("现金");
            }else if(dto.getFeePayType()==5){
                holder.tvPayType.setText("套餐支付");
            }else if(dto.getFeePayType()==6){
                holder.tvPayType.setText("停车卡支付");
            }

            // Concatenation with "" turns the points value into display text.
            holder.tvIntegral.setText(dto.getPoint() + "");

            if (StringUtils.hasLength(dto.getVoucherName())) {
                holder.tvPreferential.setText(dto.getVoucherName());
            } else {
                holder.tvPreferential.setText("未知");
            }

        }
    }

    @Override
    public int getItemCount() {
        // Evaluates to list.size() in every case; the list must be non-null.
        return list.size() != 0 ? list.size() : 0;
    }

    /**
     * Caches the record row's text views so binding avoids repeated findViewById lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvLicense;
        private TextView tvCommunityName;
        private TextView tvTimes;
        private TextView tvStartTime;
        private TextView tvEndTime;
        private TextView tvPayTime;
        private TextView tvPayType;
        private TextView tvPrice;
        private TextView tvIntegral;
        private TextView tvPreferential;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLicense = (TextView) itemView.findViewById(R.id.tv_license);
            tvCommunityName = (TextView) itemView.findViewById(R.id.tv_community_name);
            tvTimes = (TextView) itemView.findViewById(R.id.tv_times);
            tvStartTime = (TextView) itemView.findViewById(R.id.tv_start_time);
            tvEndTime = (TextView) itemView.findViewById(R.id.tv_end_time);
            tvPayTime = (TextView) itemView.findViewById(R.id.tv_pay_time);
            tvPayType = (TextView) itemView.findViewById(R.id.tv_pay_type);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvIntegral = (TextView) itemView.findViewById(R.id.tv_integral);
            tvPreferential = (TextView) itemView.findViewById(R.id.tv_preferential);
        }
    }
}
