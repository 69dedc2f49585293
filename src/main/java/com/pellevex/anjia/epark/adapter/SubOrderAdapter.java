/*
 * Renders a list of parking and reservation orders as RecyclerView rows, each backed by an
 * AllListDto whose type and status pick the icon, labels, visible rows and buttons.
 * onBindViewHolder holds all display logic, while each ViewHolder routes a row tap to the
 * CustomItemClickListener and a button tap to the OrderListener, choosing pay or cancel by the
 * button's current text. The second constructor wraps a MyOrderListRecord list in a read-only view
 * that converts each record to a type 2 DTO on access, so that list and this adapter stay in step.
 * Ongoing parking rows measure elapsed time against the shared Constant.SERVICE_CURRENT_TIME.
 */
package com.pellevex.anjia.epark.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.MyOrderListRecord;
import com.pellevex.anjia.epark.dto.AllListDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;

import java.text.DecimalFormat;
import java.util.AbstractList;
import java.util.Date;
import java.util.List;

/**
 * 预约订单适配器
 */

public class SubOrderAdapter extends RecyclerView.Adapter<SubOrderAdapter.ViewHolder> {
    /**
     * Backing list, held by reference rather than copied, so the caller's later changes show after
     * a notify call; getItemCount treats null as empty.
     */
    List<AllListDto> mSortListDto;
    private CustomItemClickListener customItemClickListener;
    private OrderListener mOrderListener;
    private Context context;
    /**
     * At least one integer digit and exactly two decimals, e.g. 5 becomes "5.00" and 12.5 becomes
     * "12.50".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");//保留两位小数

    /**
     * Main constructor: the item listener handles whole-row taps, and the order listener handles
     * the pay and cancel buttons.
     */
    public SubOrderAdapter(Context context, List<AllListDto> sortListDto, CustomItemClickListener customItemClickListener, OrderListener orderListener) {
        this.context = context;
        this.mSortListDto = sortListDto;
        this.customItemClickListener = customItemClickListener;
        this.mOrderListener = orderListener;

    }

    /**
     * 旧版预约订单分页（SubscribeOrderActivity）的记录列表：每条预约记录按预约订单（type 2）显示，
     * 随分页的记录列表一起变化；行内的支付、取消按钮与点击该行一样打开订单详情
     */
    public SubOrderAdapter(Context context, final List<MyOrderListRecord> records, final CustomItemClickListener customItemClickListener) {
        // A live view over records, not a copy: size and get read the current records list, so it
        // grows or shrinks with it; like any AbstractList without set or add overrides, it rejects
        // writes.
        this(context, new AbstractList<AllListDto>() {
            @Override
            public AllListDto get(int index) {
                // Builds a new DTO on every call, so nothing written to the DTO during binding is
                // kept between calls.
                return toAllListDto(records.get(index));
            }

            @Override
            public int size() {
                return records.size();
            }
        }, customItemClickListener, new OrderListener() {
            @Override
            public void toPayEparkOrder(int position) {
                customItemClickListener.onItemClick(null, position);
            }

            @Override
            public void cancelEparkOrder(int position) {
                customItemClickListener.onItemClick(null, position);
            }
        });
    }

    /**
     * Maps one record into the reservation shape (type 2) that onBindViewHolder draws with the
     * reservation icon and reservation labels.
     */
    private static AllListDto toAllListDto(MyOrderListRecord record) {
        AllListDto dto = new AllListDto();
        dto.setType(2);
        dto.setId(String.valueOf(record.getId()));
        dto.setOrderNo(record.getOrder_no());
        dto.setLicense(record.getLicense());
        dto.setParkingId(record.getParking_id());
        dto.setParkingName(record.getParking_name());
        dto.setAddress(record.getAddress());
        dto.setStatus(record.getStatus());
        dto.setFeePayStatus(record.getFee_pay_status());
        dto.setFee(record.getFee());
        // The fee comes as text and is parsed only when non-empty; text that is not a number makes
        // Double.parseDouble throw NumberFormatException during binding.
        if (StringUtils.hasLength(record.getBreakContractFee())) {
            dto.setBreakContractFee(Double.parseDouble(record.getBreakContractFee()));
        }
        // Dates become epoch milliseconds, with a missing date mapped to 0 by millis.
        dto.setBookTime(millis(record.getBook_time()));
        dto.setArriveTime(millis(record.getArrive_time()));
        dto.setCreateDate(millis(record.getCreate_date()));
        dto.setModifyDate(millis(record.getModify_date()));
        //记录没有取消时间，取消的订单以最后修改时间为取消时间
        dto.setCancelDate(millis(record.getModify_date()));
        return dto;
    }

    /**
     * A null date returns 0 rather than failing, so a missing time reaches the formatter as epoch
     * zero.
     */
    private static long millis(Date date) {
        return date == null ? 0 : date.getTime();
    }

    @Override
    public SubOrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets the inflated row take its layout parameters from the parent while the
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.subscribe_item_layout, parent, false);
        SubOrderAdapter.ViewHolder holder = new SubOrderAdapter.ViewHolder(view, customItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(SubOrderAdapter.ViewHolder holder, int position) {
        // Reads the DTO through the list for each bind, so with the records constructor each bind
        // converts the record again.
        AllListDto parkingOrderDto = mSortListDto.get(position);
        if (EmptyUtils.isNotEmpty(parkingOrderDto)) {
            // Type 0 is an ongoing parking session: a running duration, the unpaid amount, and a
            // pay button.
            if (parkingOrderDto.getType() == 0) {
                holder.imageView.setImageResource(R.drawable.image_epark);
                holder.tv_license.setText(parkingOrderDto.getLicense());
                // Times are stored in milliseconds and divided by 1000 before they reach
                // DateUtil.coverDateFormat.
                String ariveTime = DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", parkingOrderDto.getArriveTime() / 1000);
                holder.tv_come_in_time.setText("" + ariveTime);
                // Shows a duration only when the server time is known and not earlier than
                // arrival, so no negative span is drawn; e.g. server 10:00 and arrival 08:30 give
                // 5,400,000 ms, shown as "0天1小时30分钟".
                if (Constant.SERVICE_CURRENT_TIME != null && Constant.SERVICE_CURRENT_TIME.getTime() >= parkingOrderDto.getArriveTime()) {
                    holder.tv_stop_time.setText(forMatTime(Constant.SERVICE_CURRENT_TIME.getTime() - parkingOrderDto.getArriveTime()));
                } else {
                    holder.tv_stop_time.setText("未知");
                }
                // A missing or negative unpaid fee shows "未知", and the DTO's value is cleared to
                // null so later readers of this DTO see no amount instead of a negative one.
                if (EmptyUtils.isNotEmpty(parkingOrderDto.getUnpaidFee()) && parkingOrderDto.getUnpaidFee() >= 0) {
                    holder.tv_momney.setText(df.format(parkingOrderDto.getUnpaidFee()) + "元");
                } else {
                    parkingOrderDto.setUnpaidFee(null);
                    holder.tv_momney.setText("未知");
                }

                holder.ll_linse.setVisibility(View.VISIBLE);
                holder.ll_in_time.setVisibility(View.VISIBLE);
                holder.tv_in_time_text.setText("进场时间:");
                holder.ll_out_time.setVisibility(View.GONE);
                holder.ll_cancel_time.setVisibility(View.GONE);
                holder.ll_stop_time.setVisibility(View.VISIBLE);
                holder.ll_fee.setVisibility(View.VISIBLE);
                holder.tv_pay_money_text.setText("待  支  付:");
                holder.tv_status.setText("停车中");
                holder.btn_pay.setVisibility(View.VISIBLE);
                holder.btn_pay.setText("去支付");
                holder.btn_one.setVisibility(View.GONE);
                holder.tv_epark_name.setText(parkingOrderDto.getCommunityName());


            } else if (parkingOrderDto.getType() == 1) {
                holder.imageView.setImageResource(R.drawable.image_epark);
                if (parkingOrderDto.getFeePayStatus() == 1) {
                    holder.tv_license.setText(parkingOrderDto.getLicense());
                    String ariveTime = DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", parkingOrderDto.getArriveTime() / 1000);
                    holder.tv_come_in_time.setText("" + ariveTime);
                    String leaveTime = DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", parkingOrderDto.getLeaveTime() / 1000);

                    holder.tv_come_out_time.setText("" + leaveTime);
                    // Duration is in seconds; multiplying by 1000L keeps the product in long
                    // arithmetic, e.g. 3,600 s becomes 3,600,000 ms, shown as "0天1小时0分钟".
                    holder.tv_stop_time.setText(forMatTime(parkingOrderDto.getDeration() * 1000L));
                    holder.tv_momney.setText(df.format(parkingOrderDto.getFee()));


                    holder.tv_in_time_text.setText("进场时间:");
                    holder.tv_out_time_text.setText("支付时间:");
                    holder.ll_linse.setVisibility(View.VISIBLE);
                    holder.ll_in_time.setVisibility(View.VISIBLE);
                    holder.ll_out_time.setVisibility(View.VISIBLE);
                    holder.ll_cancel_time.setVisibility(View.GONE);
                    holder.ll_stop_time.setVisibility(View.VISIBLE);
                    holder.ll_fee.setVisibility(View.VISIBLE);
                    holder.tv_pay_money_text.setText("已  支  付:");
                    holder.tv_status.setText("已支付");
                    holder.btn_pay.setVisibility(View.GONE);
                    holder.btn_one.setVisibility(View.GONE);
                    holder.tv_epark_name.setText(parkingOrderDto.getParkingName());
                }


            } else if (parkingOrderDto.getType() == 2) {
                holder.imageView.setImageResource(R.drawable.image_reverse);
                holder.tv_epark_name.setText(parkingOrderDto.getParkingName());
                if (parkingOrderDto.getFeePayStatus() == 0) {
                    // An unpaid reservation with status 0 or 1 shows as canceled, with order time,
                    // booking time and cancel time.
                    if (parkingOrderDto.getStatus() != null && (parkingOrderDto.getStatus() == 1 || parkingOrderDto.getStatus() == 0)) {//预约取消
                        holder.tv_license.setText(parkingOrderDto.getLicense());
                        String ariveTime = DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", parkingOrderDto.getCreateDate() / 1000);
                        holder.tv_come_in_time.setText("" + ariveTime);
                        String leaveTime = DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", parkingOrderDto.getBookTime() / 1000);
                        holder.tv_come_out_time.setText("" + leaveTime);
                        // Uses the cancel date when positive and the modify date otherwise;
                        // records from the second constructor set both to the same value.
                        long cancelTime = parkingOrderDto.getCancelDate() > 0 ? parkingOrderDto.getCancelDate() : parkingOrderDto.getModifyDate();
                        holder.tv_cancel_time.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", cancelTime / 1000));
                        // The break-contract fee row appears only for a positive amount, so a
                        // cancel with no penalty shows no fee line.
                        if (parkingOrderDto.getBreakContractFee() > 0) {
                            holder.ll_fee.setVisibility(View.VISIBLE);
                            holder.tv_momney.setText(df.format(parkingOrderDto.getBreakContractFee()) + "元");
                        } else {
                            holder.ll_fee.setVisibility(View.GONE);
                        }
                        holder.tv_in_time_text.setText("下单时间:");
                        holder.tv_out_time_text.setText("预约时间:");
                        holder.ll_linse.setVisibility(View.VISIBLE);
                        holder.ll_in_time.setVisibility(View.VISIBLE);
                        holder.tv_in_time_text.setText("下单时间:");
                        holder.ll_out_time.setVisibility(View.VISIBLE);
                        holder.tv_out_time_text.setText("预约时间:");
                        holder.ll_cancel_time.setVisibility(View.VISIBLE);
                        holder.ll_stop_time.setVisibility(View.GONE);
                        holder.tv_status.setText("已取消");
                        holder.tv_pay_money_text.setText("违  约  费:");
                        holder.btn_pay.setVisibility(View.GONE);
                        holder.btn_one.setVisibility(View.GONE);


                    } else {//未支付订单
                        holder.tv_license.setText(parkingOrderDto.getLicense());
                        String ariveTime = DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", parkingOrderDto.getCreateDate() / 1000);
                        holder.tv_come_in_time.setText("" + ariveTime);
                        String leaveTime = DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", parkingOrderDto.getBookTime() / 1000);
                        holder.tv_come_out_time.setText("" + leaveTime);
                        holder.tv_momney.setText(df.format(parkingOrderDto.getFee()) + "元");
                        holder.ll_linse.setVisibility(View.VISIBLE);
                        holder.ll_in_time.setVisibility(View.VISIBLE);
                        holder.tv_in_time_text.setText("下单时间:");
                        holder.ll_out_time.setVisibility(View.VISIBLE);
                        holder.tv_out_time_text.setText("预约时间:");
                        holder.ll_stop_time.setVisibility(View.GONE);
                        holder.ll_cancel_time.setVisibility(View.GONE);
                        holder.tv_status.setText("待支付");
                        holder.ll_fee.setVisibility(View.VISIBLE);
                        holder.tv_pay_money_text.setText("预约费用:");
                        holder.btn_pay.setVisibility(View.VISIBLE);
                        holder.btn_one.setVisibility(View.VISIBLE);
                        // The click handlers match on these exact texts, so changing a label here
                        // changes which OrderListener method the button calls.
                        holder.btn_pay.setText("去支付");
                        holder.btn_one.setText("取消订单");
                    }


                } else {
                    // Paid and booked: btn_pay is relabeled "取消订单", so its handler sends a tap to
                    // cancelEparkOrder instead of payment.
                    if (parkingOrderDto.getStatus() != null && parkingOrderDto.getStatus() == 2) {//已预约
                        holder.tv_license.setText(parkingOrderDto.getLicense());
                        String ariveTime = DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", parkingOrderDto.getCreateDate() / 1000);
                        holder.tv_come_in_time.setText("" + ariveTime);
                        String leaveTime = DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", parkingOrderDto.getBookTime() / 1000);
                        holder.tv_come_out_time.setText("" + leaveTime);
                        if (parkingOrderDto.getFee() > 0) {
                            holder.tv_momney.setText(df.format(parkingOrderDto.getFee()) + "元");
                            holder.ll_fee.setVisibility(View.VISIBLE);
                        } else {
                            holder.ll_fee.setVisibility(View.GONE);
                        }
                        holder.ll_linse.setVisibility(View.VISIBLE);
                        holder.ll_in_time.setVisibility(View.VISIBLE);
                        holder.tv_in_time_text.setText("下单时间:");
                        holder.ll_out_time.setVisibility(View.VISIBLE);
                        holder.tv_out_time_text.setText("预约时间:");
                        holder.ll_stop_time.setVisibility(View.GONE);
                        holder.ll_cancel_time.setVisibility(View.GONE);
                        holder.tv_status.setText("已预约");
                        holder.tv_pay_money_text.setText("预约费用:");
                        holder.btn_pay.setVisibility(View.VISIBLE);
                        holder.btn_one.setVisibility(View.GONE);
                        holder.btn_pay.setText("取消订单");


                    } else if (parkingOrderDto.getStatus() != null && (parkingOrderDto.getStatus() == 0 || parkingOrderDto.getStatus() == 1)) {//预约取消
                        holder.tv_license.setText(parkingOrderDto.getLicense());
                        String leaveTime = DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", parkingOrderDto.getCreateDate() / 1000);
                        holder.tv_come_in_time.setText("" + leaveTime);
                        String reverseStartTime = DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", parkingOrderDto.getBookTime() / 1000);
                        holder.tv_come_out_time.setText("" + reverseStartTime);

                        long cancelTime = parkingOrderDto.getCancelDate() > 0 ? parkingOrderDto.getCancelDate() : parkingOrderDto.getModifyDate();
                        holder.tv_cancel_time.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", cancelTime / 1000));
                        if (parkingOrderDto.getBreakContractFee() > 0) {
                            holder.ll_fee.setVisibility(View.VISIBLE);
                        } else {
                            holder.ll_fee.setVisibility(View.GONE);
                        }
                        holder.tv_momney.setText(df.format(parkingOrderDto.getBreakContractFee()) + "元");
                        holder.ll_linse.setVisibility(View.VISIBLE);
                        holder.ll_in_time.setVisibility(View.VISIBLE);
                        holder.tv_in_time_text.setText("下单时间:");
                        holder.ll_out_time.setVisibility(View.VISIBLE);
                        holder.tv_out_time_text.setText("预约时间:");
                        holder.ll_stop_time.setVisibility(View.GONE);
                        holder.ll_cancel_time.setVisibility(View.VISIBLE);
                        holder.tv_status.setText("已取消");
                        holder.tv_pay_money_text.setText("违  约  费:");
                        holder.btn_pay.setVisibility(View.GONE);
                        holder.btn_one.setVisibility(View.GONE);

                    } else if (parkingOrderDto.getStatus() != null && parkingOrderDto.getStatus() == 4) {//预约已完成
                        holder.btn_one.setVisibility(View.GONE);
                        holder.tv_license.setText(parkingOrderDto.getLicense());
                        String ariveTime = DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", parkingOrderDto.getCreateDate() / 1000);
                        holder.tv_come_in_time.setText("" + ariveTime);
                        String reverseStartTime = DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", parkingOrderDto.getArriveTime() / 1000);
                        holder.tv_come_out_time.setText("" + reverseStartTime);
                        if (parkingOrderDto.getFee() > 0) {
                            holder.ll_fee.setVisibility(View.VISIBLE);
                            holder.tv_momney.setText(df.format(parkingOrderDto.getFee()) + "元");
                        } else {
                            holder.ll_fee.setVisibility(View.GONE);
                        }
                        holder.ll_linse.setVisibility(View.VISIBLE);
                        holder.ll_in_time.setVisibility(View.VISIBLE);
                        holder.tv_in_time_text.setText("下单时间:");
                        holder.ll_out_time.setVisibility(View.VISIBLE);
                        holder.tv_out_time_text.setText("到达时间:");
                        holder.ll_stop_time.setVisibility(View.GONE);
                        holder.ll_cancel_time.setVisibility(View.GONE);
                        holder.tv_status.setText("已完成");
                        holder.tv_pay_money_text.setText("预约费用");
                        holder.btn_pay.setVisibility(View.GONE);
                        holder.btn_one.setVisibility(View.GONE);

                    }
                }
            }
        }


    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so an adapter built without data draws no rows and does not
        // throw.
        return mSortListDto == null ? 0 : mSortListDto.size();
    }

    /**
     * Inner rather than static, so the button handlers can reach the adapter's mOrderListener; the
     * views are looked up once per holder and reused on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CustomItemClickListener customItemClickListener;
        TextView tv_license;//车牌号
        TextView tv_come_in_time;//进场时间
        TextView tv_stop_time;//停车时长
        TextView tv_momney;//费用
        TextView tv_come_out_time;//出场时间
        TextView tv_status;
        /**
         * Looked up in the constructor but never written by onBindViewHolder, so its text comes
         * only from the layout.
         */
        TextView tv_cancel_time_text;
        TextView tv_pay_money_text;
        TextView tv_cancel_time;
        TextView tv_epark_name;
        TextView tv_in_time_text;
        TextView tv_out_time_text;
        Button btn_pay;
        Button btn_one;
        ImageView imageView;
        LinearLayout ll_linse;
        LinearLayout ll_in_time;
        LinearLayout ll_out_time;
        LinearLayout ll_cancel_time;
        LinearLayout ll_stop_time;
        LinearLayout ll_fee;

        public ViewHolder(View itemView, CustomItemClickListener customItemClickListener) {
            super(itemView);
            this.customItemClickListener = customItemClickListener;
            tv_license = (TextView) itemView.findViewById(R.id.tv_license);
            tv_come_in_time = (TextView) itemView.findViewById(R.id.tv_come_in_time);
            tv_stop_time = (TextView) itemView.findViewById(R.id.tv_stop_time);
            tv_momney = (TextView) itemView.findViewById(R.id.tv_momney);
            tv_come_out_time = (TextView) itemView.findViewById(R.id.tv_come_out_time);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_pay_money_text = (TextView) itemView.findViewById(R.id.tv_pay_money_text);
            btn_pay = (Button) itemView.findViewById(R.id.btn_pay);
            btn_one = (Button) itemView.findViewById(R.id.btn_one);
            imageView = (ImageView) itemView.findViewById(R.id.iv_stop);
            ll_out_time = (LinearLayout) itemView.findViewById(R.id.ll_out_time);
            ll_stop_time = (LinearLayout) itemView.findViewById(R.id.ll_stop_time);
            tv_in_time_text = (TextView) itemView.findViewById(R.id.tv_in_time_text);
            tv_out_time_text = (TextView) itemView.findViewById(R.id.tv_out_time_text);
            ll_cancel_time = (LinearLayout) itemView.findViewById(R.id.ll_cancel_time);
            ll_fee = (LinearLayout) itemView.findViewById(R.id.ll_fee);
            tv_cancel_time_text = (TextView) itemView.findViewById(R.id.tv_cancel_time_text);
            tv_epark_name = (TextView) itemView.findViewById(R.id.tv_epark_name);
            tv_cancel_time = (TextView) itemView.findViewById(R.id.tv_cancel_time);
            ll_in_time = (LinearLayout) itemView.findViewById(R.id.ll_in_time);
            ll_linse = (LinearLayout) itemView.findViewById(R.id.ll_linse);
            // The holder handles whole-row taps itself and forwards them with the live adapter
            // position.
            itemView.setOnClickListener(this);
            btn_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // btn_pay serves both payment and cancellation, so the handler reads its
                    // current label to decide; any other text does nothing. getAdapterPosition can
                    // return RecyclerView.NO_POSITION (-1) while an update is pending, and that
                    // value is passed on unchanged.
                    if ("去支付".equals(btn_pay.getText().toString())) {
                        mOrderListener.toPayEparkOrder(getAdapterPosition());
                    } else if ("取消订单".equals(btn_pay.getText().toString())) {
                        mOrderListener.cancelEparkOrder(getAdapterPosition());
                    }
                }
            });
            btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // btn_one is only ever labeled for cancelling, but it is still checked by text
                    // so it matches the btn_pay handling.
                    if ("取消订单".equals(btn_one.getText().toString())) {
                        mOrderListener.cancelEparkOrder(getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
            // The listener may be null, in which case row taps are ignored; the buttons have no
            // such check on mOrderListener.
            if (customItemClickListener != null) {
                customItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    /**
     * Scratch values written by forMatTime; as fields rather than locals they keep the last result
     * between calls.
     */
    private long mday;
    private long mhour;
    private long mmin;

    /**
     * Splits milliseconds into whole days, hours and minutes and drops leftover seconds; e.g.
     * 90,061,000 ms is 1 day (86,400,000), 1 hour (3,600,000) and 1 minute (60,000) with 1 second
     * dropped, giving "1天1小时1分钟".
     */
    private String forMatTime(long times) {

        long mss = 1000;
        long mmi = mss * 60;
        long mhh = mmi * 60;
        long mdd = mhh * 24;
        mday = times / mdd;
        mhour = (times - mday * mdd) / mhh;
        mmin = (times - mday * mdd - mhour * mhh) / mmi;

        return mday + "天" + mhour + "小时" + mmin + "分钟";

    }

    /**
     * Receives the adapter position of the row whose button was tapped; with the records
     * constructor both methods forward to the row-tap listener.
     */
    public interface OrderListener {
        //去支付
        void toPayEparkOrder(int position);

        //取消订单
        void cancelEparkOrder(int position);
    }
}
