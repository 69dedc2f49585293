/*
 * Shows a RecyclerView list of FundsRecordDto payment records and lets the user tick consecutive
 * periods for payment. onBindViewHolder fills each row from the record's fundsType, payType,
 * amount, payStatus, refundStatus and deadline fields. It also wires a tap handler on the row's
 * left area that flips isSelect flags on the shared record list in period order. After each tap
 * the adapter rebuilds selectList, tells the hosting LockInstallmentActivity through selectBtn or
 * unSelectBtn whether anything is selected, and redraws the rows. setActivity gathers the selected
 * records again and starts PayLockActivity with them, while taps elsewhere on a row go to the
 * CustomItemClickListener with the adapter position.
 */
package com.pellevex.anjia.lock.installment.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.lock.installment.activities.LockInstallmentActivity;
import com.pellevex.anjia.lock.installment.activities.PayLockActivity;
import com.pellevex.anjia.lock.installment.dto.FundsRecordDto;
import com.pellevex.anjia.util.StringUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LockInstallmentAdapter extends RecyclerView.Adapter<LockInstallmentAdapter.ViewHolder> {
    /**
     * Typed as the concrete activity rather than a plain Context because taps call its selectBtn
     * and unSelectBtn. It is also used to inflate rows, show the Toast and start PayLockActivity.
     */
    private LockInstallmentActivity context;
    /**
     * Kept by reference, not copied: the tap handler writes isSelect on these records in place,
     * and bind, tap and setActivity all read it by index, so adapter positions must match list
     * indexes.
     */
    private List<FundsRecordDto> fundsRecordDtos;
    private CustomItemClickListener customItemClickListener;
    /**
     * One formatter shared by every bind; its pattern gives a four-digit year, two-digit month and
     * two-digit day joined by slashes. SimpleDateFormat is not thread-safe, so it must only be
     * used on the thread that binds rows.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Scratch list of the currently selected records, cleared and refilled from the isSelect flags
     * after each tap and again in setActivity, so it never carries entries from an earlier
     * selection.
     */
    private List<FundsRecordDto> selectList = new ArrayList<>();

    /**
     * The listener may be null; ViewHolder checks it before forwarding a row click.
     */
    public LockInstallmentAdapter(LockInstallmentActivity context, List<FundsRecordDto> fundsRecordDtos, CustomItemClickListener customItemClickListener) {
        this.context = context;
        this.fundsRecordDtos = fundsRecordDtos;
        this.customItemClickListener = customItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout root's size and margin attributes be resolved.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lock_installment_item, parent, false);
        // Every holder gets the same listener, which only receives taps outside the left area.
        ViewHolder viewHolder = new ViewHolder(view, customItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Keeps RecyclerView from returning this holder to its pool for reuse at another position.
        // Each branch below sets only some views, so a view a branch skips keeps whatever state it
        // already had.
        holder.setIsRecyclable(false);
        // The tap handler does not use this local; it re-reads fundsRecordDtos.get(position) so it
        // sees flag changes made by taps on other rows.
        final FundsRecordDto fundsRecordDto  = fundsRecordDtos.get(position);
        // isShow zero hides the checkbox image, and the tap handler tests that visibility, so such
        // rows can never become selected.
        if (fundsRecordDto.getIsShow() == 0){
            holder.ivSelect.setVisibility(View.GONE);
        }else {
            holder.ivSelect.setVisibility(View.VISIBLE);
        }
        // Only isSelect 0 shows the unticked image; any other value shows the ticked one, while
        // the selection logic counts only 1 as selected.
        if (fundsRecordDto.getIsSelect() == 0){
            holder.ivSelect.setImageResource(R.drawable.img_payprder_false);
        }else {
            holder.ivSelect.setImageResource(R.drawable.img_payorder_true);
        }
        // The handler captures position from this bind call; the notifyDataSetChanged at its end
        // rebinds rows, which replaces these listeners with ones holding current positions.
        holder.llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps change the selection only on rows whose isShow flag is non-zero.
                if (holder.ivSelect.getVisibility() == View.VISIBLE) {
                    // An unselected period can be selected when it is due or the previous period is selected
                    if ((fundsRecordDtos.get(position).isWaitPay() == true || (position > 0 && fundsRecordDtos.get(position - 1).getIsSelect() == 1)) && fundsRecordDtos.get(position).getIsSelect() == 0) {
                        // Worked example: rows 0 to 2 unselected, row 0 due, row 1 not due.
                        // Tapping row 1 first fails this test and falls to the Toast; tapping row
                        // 0 selects it, and a later tap on row 1 then passes through the
                        // previous-row check.
                        fundsRecordDtos.get(position).setIsSelect(1);
                    } else if((position == 0 || fundsRecordDtos.get(position - 1).getIsSelect() == 0) && fundsRecordDtos.get(position).getIsSelect() == 0){
                        // Reached only for an unselected row that is not due and has no selected
                        // row before it. position == 0 is tested first, so get(position - 1) is
                        // never called with -1. The message says periods cannot be paid out of
                        // order, and no flag changes.
                        Toast.makeText(context, "不能跨期支付!", Toast.LENGTH_LONG).show();
                    }else {
                        // Deselecting a period also deselects all later periods
                        fundsRecordDtos.get(position).setIsSelect(0);
                        // The first two branches cover every unselected case, so this one runs
                        // only for a selected row. (i+1)>position holds for i >= position, so with
                        // rows 0 to 3 selected, tapping row 1 clears rows 1, 2 and 3 and leaves
                        // only row 0.
                        for (int i = 0;i<fundsRecordDtos.size();i++){
                            if ((i+1)>position){
                                fundsRecordDtos.get(i).setIsSelect(0);
                            }
                        }
                    }
                    // Rebuilt from the flags rather than by adding or removing the tapped record,
                    // so selectList always holds the selected records in list order, including
                    // after a cascade deselect.
                    if(selectList != null && selectList.size()>0){
                        selectList.clear();
                    }
                    for (int i =0;i<fundsRecordDtos.size();i++){
                        if (fundsRecordDtos.get(i).getIsSelect() == 1){
                            selectList.add(fundsRecordDtos.get(i));
                        }
                    }
                    // The activity is told on every tap, even one that only showed the Toast, so
                    // its button state always follows selectList.
                    if (selectList.size() > 0){
                        context.selectBtn();
                    }else {
                        context.unSelectBtn();
                    }
                    // Redraws all rows because one tap can change the flags of many rows, and each
                    // checkbox image is read from those flags during bind.
                    notifyDataSetChanged();
                }
            }
        });

        // fundsType picks the row label: 1 shows 安装费 (installation fee), 0 shows the period number
        // and 2 always shows 首期 (first period). Any other fundsType skips all filling below. The
        // payType, amount and status code repeats in each of the three branches, so a change to
        // one must be made in all of them.
        if (fundsRecordDto.getFundsType() == 1){
            holder.tvType.setText("安装费");
            // payType is nullable and checked before unboxing; null shows the gold icon, 0 to 2
            // each pick their own drawable, and any other value leaves ivType unchanged.
            if (fundsRecordDto.getPayType() != null){
                if (fundsRecordDto.getPayType() == 0){
                    holder.ivType.setImageResource(R.drawable.img_lock_installment_we_chat);
                }else if (fundsRecordDto.getPayType() == 1){
                    holder.ivType.setImageResource(R.drawable.img_lock_installment_alipay);
                }else if (fundsRecordDto.getPayType() == 2){
                    holder.ivType.setImageResource(R.drawable.img_lock_installment_wallet);
                }
            }else {
                holder.ivType.setImageResource(R.drawable.img_lock_installment_gold);
            }
            // Without a length, as StringUtils.hasLength reports, the amount shows as 0元;
            // otherwise the text is shown as given with 元 appended, so 99.00 becomes 99.00元.
            if (StringUtils.hasLength(fundsRecordDto.getAmount())){
                holder.tvMoney.setText(fundsRecordDto.getAmount()+"元");
            }else {
                holder.tvMoney.setText("0元");
            }
            // Pay status 1 is the paid state. The status row is shown and the unpaid label is
            // hidden. Whether a paid date and a deadline exist decides between showing the deadline
            // and showing the unknown text.
            if(fundsRecordDto.getPayStatus() == 1){
                if (fundsRecordDto.getPaidDate() != null && fundsRecordDto.getPayDeadline() != null){
                    // 到期 (due) is appended only while isWaitPay is true; otherwise the bare
                    // formatted deadline is shown.
                    if (fundsRecordDto.isWaitPay()){
                        holder.tvTime.setText(sdf.format(fundsRecordDto.getPayDeadline())+"到期");
                    }else {
                        holder.tvTime.setText(sdf.format(fundsRecordDto.getPayDeadline()));
                    }
                }else {
                    holder.tvTime.setText("未知");
                }
                holder.tvNoPay.setVisibility(View.GONE);
                holder.llPayStatus.setVisibility(View.VISIBLE);
                // refundStatus is nullable: null and 1 both give the paid look with 已支付, 0 and 2
                // show the clock icon with refund-review or refund-in-progress text, and 3 shows
                // 已退款 (refunded). Any other value leaves the status icon and text as they were.
                if (fundsRecordDto.getRefundStatus() != null){
                    if (fundsRecordDto.getRefundStatus() == 0){
                        holder.ivPayStatus.setImageResource(R.drawable.img_wash_clock);
                        holder.tvPayStatus.setTextColor(Color.parseColor("#62D2DB"));
                        holder.tvPayStatus.setText("退款审核中");
                    }else if (fundsRecordDto.getRefundStatus() == 1){
                        holder.ivPayStatus.setImageResource(R.drawable.img_wash_right);
                        holder.tvPayStatus.setTextColor(Color.parseColor("#FEC05C"));
                        holder.tvPayStatus.setText("已支付");
                    }else if (fundsRecordDto.getRefundStatus() == 2){
                        holder.ivPayStatus.setImageResource(R.drawable.img_wash_clock);
                        holder.tvPayStatus.setTextColor(Color.parseColor("#62D2DB"));
                        holder.tvPayStatus.setText("退款中");
                    }else if (fundsRecordDto.getRefundStatus() == 3){
                        holder.ivPayStatus.setImageResource(R.drawable.img_wash_right);
                        holder.tvPayStatus.setTextColor(Color.parseColor("#FEC05C"));
                        holder.tvPayStatus.setText("已退款");
                    }
                }else {
                    holder.ivPayStatus.setImageResource(R.drawable.img_wash_right);
                    holder.tvPayStatus.setTextColor(Color.parseColor("#FEC05C"));
                    holder.tvPayStatus.setText("已支付");
                }
            }else if (fundsRecordDto.getPayStatus() == 0){
                // Unlike the paid case, only the deadline is needed here; paidDate is not checked.
                if (fundsRecordDto.getPayDeadline() != null){
                    if (fundsRecordDto.isWaitPay()){
                        holder.tvTime.setText(sdf.format(fundsRecordDto.getPayDeadline())+"到期");
                    }else {
                        holder.tvTime.setText(sdf.format(fundsRecordDto.getPayDeadline()));
                    }
                }else {
                    holder.tvTime.setText("未知");
                }
                // isWaitPay decides which of the two status views is visible: the status row with
                // 待支付 (awaiting payment), or the tvNoPay label with 未支付 (unpaid).
                if (fundsRecordDto.isWaitPay()){
                    holder.tvNoPay.setVisibility(View.GONE);
                    holder.llPayStatus.setVisibility(View.VISIBLE);
                    holder.ivPayStatus.setImageResource(R.drawable.img_wash_clock);
                    holder.tvPayStatus.setTextColor(Color.parseColor("#62D2DB"));
                    holder.tvPayStatus.setText("待支付");
                }else {
                    holder.tvNoPay.setText("未支付");
                    holder.tvNoPay.setVisibility(View.VISIBLE);
                    holder.llPayStatus.setVisibility(View.GONE);
                }

                // Runs after the block above and overrides its icon: deadlineStatus 0 keeps the
                // clock and #B1B1B1 time text, while any non-zero value paints time, status and
                // label in #D0021B and shows the overdue icon. tvTime's color is set only in this
                // unpaid branch, so paid and closed rows keep their current color.
                if (fundsRecordDto.getDeadlineStatus() == 0){
                    holder.tvTime.setTextColor(Color.parseColor("#B1B1B1"));
                    holder.ivPayStatus.setImageResource(R.drawable.img_wash_clock);
                    holder.tvPayStatus.setTextColor(Color.parseColor("#62D2DB"));
                    holder.tvNoPay.setTextColor(Color.parseColor("#9B9B9B"));
                }else {
                    holder.tvTime.setTextColor(Color.parseColor("#D0021B"));
                    holder.ivPayStatus.setImageResource(R.drawable.img_overdue);
                    holder.tvPayStatus.setTextColor(Color.parseColor("#D0021B"));
                    holder.tvNoPay.setTextColor(Color.parseColor("#D0021B"));
                }
            }else if (fundsRecordDto.getPayStatus() == 2){
                if (fundsRecordDto.getPayDeadline() != null){
                    if (fundsRecordDto.isWaitPay()){
                        holder.tvTime.setText(sdf.format(fundsRecordDto.getPayDeadline())+"到期");
                    }else {
                        holder.tvTime.setText(sdf.format(fundsRecordDto.getPayDeadline()));
                    }
                }else {
                    holder.tvTime.setText("未知");
                }
                // payStatus 2 shows 已关闭 (closed) and hides the status row; a payStatus other than
                // 0, 1 or 2 leaves the time and status views unchanged.
                holder.tvNoPay.setText("已关闭");
                holder.tvNoPay.setVisibility(View.VISIBLE);
                holder.llPayStatus.setVisibility(View.GONE);
            }
        }else if (fundsRecordDto.getFundsType() == 0){
            // Periods 1 to 12 map to fixed labels; any other currentPeriod leaves tvType
            // unchanged.
            if (fundsRecordDto.getCurrentPeriod() == 1){
                holder.tvType.setText("首期");
            }else if (fundsRecordDto.getCurrentPeriod() == 2){
                holder.tvType.setText("第二期");
            }else if (fundsRecordDto.getCurrentPeriod() == 3){
                holder.tvType.setText("第三期");
            }else if (fundsRecordDto.getCurrentPeriod() == 4){
                holder.tvType.setText("第四期");
            }else if (fundsRecordDto.getCurrentPeriod() == 5){
                holder.tvType.setText("第五期");
            }else if (fundsRecordDto.getCurrentPeriod() == 6){
                holder.tvType.setText("第六期");
            }else if (fundsRecordDto.getCurrentPeriod() == 7){
                holder.tvType.setText("第七期");
            }else if (fundsRecordDto.getCurrentPeriod() == 8){
                holder.tvType.setText("第八期");
            }else if (fundsRecordDto.getCurrentPeriod() == 9){
                holder.tvType.setText("第九期");
            }else if (fundsRecordDto.getCurrentPeriod() == 10){
                holder.tvType.setText("第十期");
            }else if (fundsRecordDto.getCurrentPeriod() == 11){
                holder.tvType.setText("第十一期");
            }else if (fundsRecordDto.getCurrentPeriod() == 12){
                holder.tvType.setText("第十二期");
            }
            // Same icon choice as the fundsType 1 branch, with null giving the gold icon.
            if (fundsRecordDto.getPayType() != null){
                if (fundsRecordDto.getPayType() == 0){
                    holder.ivType.setImageResource(R.drawable.img_lock_installment_we_chat);
                }else if (fundsRecordDto.getPayType() == 1){
                    holder.ivType.setImageResource(R.drawable.img_lock_installment_alipay);
                }else if (fundsRecordDto.getPayType() == 2){
                    holder.ivType.setImageResource(R.drawable.img_lock_installment_wallet);
                }
            }else {
                holder.ivType.setImageResource(R.drawable.img_lock_installment_gold);
            }
            if (StringUtils.hasLength(fundsRecordDto.getAmount())){
                holder.tvMoney.setText(fundsRecordDto.getAmount()+"元");
            }else {
                holder.tvMoney.setText("0元");
            }
            // Same status handling as the fundsType 1 branch: paid needs both dates for the time
            // text, unpaid is colored by deadlineStatus and closed shows its label.
            if(fundsRecordDto.getPayStatus() == 1){
                if (fundsRecordDto.getPaidDate() != null && fundsRecordDto.getPayDeadline() != null){
                    if (fundsRecordDto.isWaitPay()){
                        holder.tvTime.setText(sdf.format(fundsRecordDto.getPayDeadline())+"到期");
                    }else {
                        holder.tvTime.setText(sdf.format(fundsRecordDto.getPayDeadline()));
                    }
                }else {
                    holder.tvTime.setText("未知");
                }
                holder.tvNoPay.setVisibility(View.GONE);
                holder.llPayStatus.setVisibility(View.VISIBLE);
                if (fundsRecordDto.getRefundStatus() != null){
                    if (fundsRecordDto.getRefundStatus() == 0){
                        holder.ivPayStatus.setImageResource(R.drawable.img_wash_clock);
                        holder.tvPayStatus.setTextColor(Color.parseColor("#62D2DB"));
                        holder.tvPayStatus.setText("退款审核中");
                    }else if (fundsRecordDto.getRefundStatus() == 1){
                        holder.ivPayStatus.setImageResource(R.drawable.img_wash_right);
                        holder.tvPayStatus.setTextColor(Color.parseColor("#FEC05C"));
                        holder.tvPayStatus.setText("已支付");
                    }else if (fundsRecordDto.getRefundStatus() == 2){
                        holder.ivPayStatus.setImageResource(R.drawable.img_wash_clock);
                        holder.tvPayStatus.setTextColor(Color.parseColor("#62D2DB"));
                        holder.tvPayStatus.setText("退款中");
                    }else if (fundsRecordDto.getRefundStatus() == 3){
                        holder.ivPayStatus.setImageResource(R.drawable.img_wash_right);
                        holder.tvPayStatus.setTextColor(Color.parseColor("#FEC05C"));
                        holder.tvPayStatus.setText("已退款");
                    }
                }else {
                    holder.ivPayStatus.setImageResource(R.drawable.img_wash_right);
                    holder.tvPayStatus.setTextColor(Color.parseColor("#FEC05C"));
                    holder.tvPayStatus.setText("已支付");
                }
            }else if (fundsRecordDto.getPayStatus() == 0){
                if (fundsRecordDto.getPayDeadline() != null){
                    if (fundsRecordDto.isWaitPay()){
                        holder.tvTime.setText(sdf.format(fundsRecordDto.getPayDeadline())+"到期");
                    }else {
                        holder.tvTime.setText(sdf.format(fundsRecordDto.getPayDeadline()));
                    }
                }else {
                    holder.tvTime.setText("未知");
                }
                if (fundsRecordDto.isWaitPay()){
                    holder.tvNoPay.setVisibility(View.GONE);
                    holder.llPayStatus.setVisibility(View.VISIBLE);
                    holder.ivPayStatus.setImageResource(R.drawable.img_wash_clock);
                    holder.tvPayStatus.setTextColor(Color.parseColor("#62D2DB"));
                    holder.tvPayStatus.setText("待支付");
                }else {
                    holder.tvNoPay.setText("未支付");
                    holder.tvNoPay.setVisibility(View.VISIBLE);
                    holder.llPayStatus.setVisibility(View.GONE);
                }
                if (fundsRecordDto.getDeadlineStatus() == 0){
                    holder.tvTime.setTextColor(Color.parseColor("#B1B1B1"));
                    holder.ivPayStatus.setImageResource(R.drawable.img_wash_clock);
                    holder.tvPayStatus.setTextColor(Color.parseColor("#62D2DB"));
                    holder.tvNoPay.setTextColor(Color.parseColor("#9B9B9B"));
                }else {
                    holder.tvTime.setTextColor(Color.parseColor("#D0021B"));
                    holder.ivPayStatus.setImageResource(R.drawable.img_overdue);
                    holder.tvPayStatus.setTextColor(Color.parseColor("#D0021B"));
                    holder.tvNoPay.setTextColor(Color.parseColor("#D0021B"));
                }
            }else if (fundsRecordDto.getPayStatus() == 2){
                if (fundsRecordDto.getPayDeadline() != null){
                    if (fundsRecordDto.isWaitPay()){
                        holder.tvTime.setText(sdf.format(fundsRecordDto.getPayDeadline())+"到期");
                    }else {
                        holder.tvTime.setText(sdf.format(fundsRecordDto.getPayDeadline()));
                    }
                }else {
                    holder.tvTime.setText("未知");
                }
                holder.tvNoPay.setText("已关闭");
                holder.tvNoPay.setVisibility(View.VISIBLE);
                holder.llPayStatus.setVisibility(View.GONE);
            }
        }else if (fundsRecordDto.getFundsType() == 2){
            // fundsType 2 always reads as the first period, whatever currentPeriod holds.
            holder.tvType.setText("首期");
            if (fundsRecordDto.getPayType() != null){
                if (fundsRecordDto.getPayType() == 0){
                    holder.ivType.setImageResource(R.drawable.img_lock_installment_we_chat);
                }else if (fundsRecordDto.getPayType() == 1){
                    holder.ivType.setImageResource(R.drawable.img_lock_installment_alipay);
                }else if (fundsRecordDto.getPayType() == 2){
                    holder.ivType.setImageResource(R.drawable.img_lock_installment_wallet);
                }
            }else {
                holder.ivType.setImageResource(R.drawable.img_lock_installment_gold);
            }
            if (StringUtils.hasLength(fundsRecordDto.getAmount())){
                holder.tvMoney.setText(fundsRecordDto.getAmount()+"元");
            }else {
                holder.tvMoney.setText("0元");
            }
            // Status handling again matches the other two fundsType branches line for line.
            if(fundsRecordDto.getPayStatus() == 1){
                if (fundsRecordDto.getPaidDate() != null && fundsRecordDto.getPayDeadline() != null){
                    if (fundsRecordDto.isWaitPay()){
                        holder.tvTime.setText(sdf.format(fundsRecordDto.getPayDeadline())+"到期");
                    }else {
                        holder.tvTime.setText(sdf.format(fundsRecordDto.getPayDeadline()));
                    }
                }else {
                    holder.tvTime.setText("未知");
                }
                holder.tvNoPay.setVisibility(View.GONE);
                holder.llPayStatus.setVisibility(View.VISIBLE);
                if (fundsRecordDto.getRefundStatus() != null){
                    if (fundsRecordDto.getRefundStatus() == 0){
                        holder.ivPayStatus.setImageResource(R.drawable.img_wash_clock);
                        holder.tvPayStatus.setTextColor(Color.parseColor("#62D2DB"));
                        holder.tvPayStatus.setText("退款审核中");
                    }else if (fundsRecordDto.getRefundStatus() == 1){
                        holder.ivPayStatus.setImageResource(R.drawable.img_wash_right);
                        holder.tvPayStatus.setTextColor(Color.parseColor("#FEC05C"));
                        holder.tvPayStatus.setText("已支付");
                    }else if (fundsRecordDto.getRefundStatus() == 2){
                        holder.ivPayStatus.setImageResource(R.drawable.img_wash_clock);
                        holder.tvPayStatus.setTextColor(Color.parseColor("#62D2DB"));
                        holder.tvPayStatus.setText("退款中");
                    }else if (fundsRecordDto.getRefundStatus() == 3){
                        holder.ivPayStatus.setImageResource(R.drawable.img_wash_right);
                        holder.tvPayStatus.setTextColor(Color.parseColor("#FEC05C"));
                        holder.tvPayStatus.setText("已退款");
                    }
                }else {
                    holder.ivPayStatus.setImageResource(R.drawable.img_wash_right);
                    holder.tvPayStatus.setTextColor(Color.parseColor("#FEC05C"));
                    holder.tvPayStatus.setText("已支付");
                }
            }else if (fundsRecordDto.getPayStatus() == 0){
                if (fundsRecordDto.getPayDeadline() != null){
                    if (fundsRecordDto.isWaitPay()){
                        holder.tvTime.setText(sdf.format(fundsRecordDto.getPayDeadline())+"到期");
                    }else {
                        holder.tvTime.setText(sdf.format(fundsRecordDto.getPayDeadline()));
                    }
                }else {
                    holder.tvTime.setText("未知");
                }
                if (fundsRecordDto.isWaitPay()){
                    holder.tvNoPay.setVisibility(View.GONE);
                    holder.llPayStatus.setVisibility(View.VISIBLE);
                    holder.ivPayStatus.setImageResource(R.drawable.img_wash_clock);
                    holder.tvPayStatus.setTextColor(Color.parseColor("#62D2DB"));
                    holder.tvPayStatus.setText("待支付");
                }else {
                    holder.tvNoPay.setText("未支付");
                    holder.tvNoPay.setVisibility(View.VISIBLE);
                    holder.llPayStatus.setVisibility(View.GONE);
                }
                if (fundsRecordDto.getDeadlineStatus() == 0){
                    holder.tvTime.setTextColor(Color.parseColor("#B1B1B1"));
                    holder.ivPayStatus.setImageResource(R.drawable.img_wash_clock);
                    holder.tvPayStatus.setTextColor(Color.parseColor("#62D2DB"));
                    holder.tvNoPay.setTextColor(Color.parseColor("#9B9B9B"));
                }else {
                    holder.tvTime.setTextColor(Color.parseColor("#D0021B"));
                    holder.ivPayStatus.setImageResource(R.drawable.img_overdue);
                    holder.tvPayStatus.setTextColor(Color.parseColor("#D0021B"));
                    holder.tvNoPay.setTextColor(Color.parseColor("#D0021B"));
                }
            }else if (fundsRecordDto.getPayStatus() == 2){
                if (fundsRecordDto.getPayDeadline() != null){
                    if (fundsRecordDto.isWaitPay()){
                        holder.tvTime.setText(sdf.format(fundsRecordDto.getPayDeadline())+"到期");
                    }else {
                        holder.tvTime.setText(sdf.format(fundsRecordDto.getPayDeadline()));
                    }
                }else {
                    holder.tvTime.setText("未知");
                }
                holder.tvNoPay.setText("已关闭");
                holder.tvNoPay.setVisibility(View.VISIBLE);
                holder.llPayStatus.setVisibility(View.GONE);
            }
        }
    }

    // Collects the selected records and opens the payment screen with them
    public void setActivity(){
        // Rebuilt here as well, so the list reflects the isSelect flags at call time, including
        // flags set on the shared records outside this adapter.
        if(selectList != null && selectList.size()>0){
            selectList.clear();
        }
        for (int i =0;i<fundsRecordDtos.size();i++){
            if (fundsRecordDtos.get(i).getIsSelect() == 1){
                selectList.add(fundsRecordDtos.get(i));
            }
        }
        // With nothing selected this still starts PayLockActivity, carrying an empty list.
        Intent intent = new Intent(context, PayLockActivity.class);
        // The cast compiles because selectList is an ArrayList, which implements Serializable;
        // writing the extra also needs each FundsRecordDto to be serializable. The receiving
        // screen must read it under the same key.
        intent.putExtra("fundsRecordDto", (Serializable) selectList);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Both branches return the list size, so an empty list reports zero rows.
        if(fundsRecordDtos.size() != 0){
            return fundsRecordDtos.size();
        }else {
            return 0;
        }
    }

    /**
     * Row clicks go to the shared listener; taps inside llLeft are consumed by the listener set in
     * onBindViewHolder and do not reach onClick here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        /**
         * Left area holding the checkbox; its click listener drives the selection logic.
         */
        private LinearLayout llLeft;
        private ImageView ivSelect;
        private TextView tvType;
        private ImageView ivType;
        private TextView tvMoney;
        private TextView tvTime;
        private TextView tvNoPay;
        /**
         * The bind code shows this row and tvNoPay alternately: in the paid, unpaid and closed
         * branches one is GONE whenever the other is VISIBLE.
         */
        private LinearLayout llPayStatus;
        private ImageView ivPayStatus;
        private TextView tvPayStatus;

        private CustomItemClickListener customItemClickListener;

        public ViewHolder(View itemView,CustomItemClickListener customItemClickListener) {
            super(itemView);
            this.customItemClickListener = customItemClickListener;
            // The row listener can be set before the view lookups because onClick only reads the
            // listener and the position.
            itemView.setOnClickListener(this);
            ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            ivType = (ImageView) itemView.findViewById(R.id.iv_type);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvNoPay = (TextView) itemView.findViewById(R.id.tv_no_pay);
            llPayStatus = (LinearLayout) itemView.findViewById(R.id.ll_pay_status);
            ivPayStatus = (ImageView) itemView.findViewById(R.id.iv_pay_status);
            tvPayStatus = (TextView) itemView.findViewById(R.id.tv_pay_status);
            llLeft = (LinearLayout) itemView.findViewById(R.id.ll_left);
        }

        @Override
        public void onClick(View v) {
            if (customItemClickListener != null){
                // getAdapterPosition returns RecyclerView.NO_POSITION, which is -1, while the row
                // has no current adapter position, such as during a pending data change, and that
                // value is passed on as it is.
                customItemClickListener.onItemClick(v,getAdapterPosition());
            }
        }
    }
}
