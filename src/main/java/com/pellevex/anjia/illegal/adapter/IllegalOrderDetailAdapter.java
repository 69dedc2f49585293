/*
 * Feeds a ListView with one row per violation of an order, and each row can expand to show time,
 * reason and place. Expanded rows are remembered by position in openIndex. A tap toggles the row's
 * position and redraws the whole list, and getView reads openIndex to set the detail visibility
 * and the arrow icon. The order status and payStatus choose the row's money label and status
 * badge, and whether service money gets its own line. The label text then decides whether the fine
 * and service amounts are summed.
 */
package com.pellevex.anjia.illegal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.illegal.dto.ViolationItem;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.DisplayUtil;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IllegalOrderDetailAdapter extends BaseAdapter {

    /**
     * Holds positions, not items, so the expanded state follows the position if the list contents
     * change.
     */
    private Set<Integer> openIndex = new HashSet<Integer>(); // 展开Item位置集合
    private List<ViolationItem> violationItemList;
    private DecimalFormat df;
    private Context context;
    /**
     * Only 0, 2 and 4 have their own layout; any other value uses the layout with fine and service
     * money apart. setStatus does not redraw the list.
     */
    private int status;
    private int payStatus;

    public void setStatus(int status) {
        this.status = status;
    }

    public IllegalOrderDetailAdapter(Context context, int status, int payStatus,
                                     List<ViolationItem> violationItemList) {
        this.context = context;
        this.status = status;
        this.payStatus = payStatus;
        this.violationItemList = violationItemList;
        df = new DecimalFormat("######0.00");
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return violationItemList == null ? 0 : violationItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_illegal_order_detail_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ViolationItem item = violationItemList.get(position);

        // Set on every bind, because a recycled view may carry the expanded state of another
        // position.
        if (openIndex.contains(position)) {
            holder.ivBottomBack.setImageResource(R.drawable.img_buttom_back_up);
            holder.itemDetailLayout.setVisibility(View.VISIBLE);
        } else {
            holder.itemDetailLayout.setVisibility(View.GONE);
            holder.ivBottomBack.setImageResource(R.drawable.img_buttom_back);
        }

        // Set again on each getView because the recycled view may now show another position; the
        // listener captures this position and holder.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles based on what is shown now: a visible detail has its position removed,
                // and a hidden one has it added. notifyDataSetChanged then redraws every row from
                // openIndex.
                if (holder.itemDetailLayout.getVisibility() == View.VISIBLE) {
                    if (openIndex.contains(position)) {
                        openIndex.remove(position);
                    }
                } else {
                    if (!openIndex.contains(position)) {
                        openIndex.add(position);
                    }
                }
                notifyDataSetChanged();
            }
        });
        switch (status) {
            case 0:
                // Status 0 with payStatus 1 shows a combined amount and the 待确认 badge; with any
                // other payStatus, status 0 lists fine and service money apart and hides the
                // badge.
                if (payStatus == 1) {
                    holder.moneyDeclareTv.setText("罚款+服务费：");
                    holder.orderStatusTitleTv.setText("待确认");
                    holder.serviceMoneyLayout.setVisibility(View.GONE);
                    holder.orderStatusTitleTv.setVisibility(View.VISIBLE);
                    holder.orderStatusTitleTv.setTextColor(Color.parseColor("#62d2db"));
                    // mutate keeps the stroke change on this row's badge only; the stroke width is
                    // 1 dp converted to pixels.
                    GradientDrawable gd = (GradientDrawable) holder.orderStatusTitleTv.getBackground().mutate();
                    gd.setStroke(DisplayUtil.dip2px(context, 1), Color.parseColor("#62d2db"));
                } else {
                    holder.moneyDeclareTv.setText("罚款：");
                    holder.serviceMoneyLayout.setVisibility(View.VISIBLE);
                    holder.orderStatusTitleTv.setVisibility(View.GONE);
                }
                break;
            case 2:
                holder.moneyDeclareTv.setText("罚款+服务费：");
                holder.orderStatusTitleTv.setText("服务中");
                holder.serviceMoneyLayout.setVisibility(View.GONE);
                holder.orderStatusTitleTv.setVisibility(View.VISIBLE);
                holder.orderStatusTitleTv.setTextColor(Color.parseColor("#62d2db"));
                GradientDrawable gd = (GradientDrawable) holder.orderStatusTitleTv.getBackground().mutate();
                gd.setStroke(DisplayUtil.dip2px(context, 1), Color.parseColor("#62d2db"));
                break;
            case 4:
                holder.moneyDeclareTv.setText("罚款+服务费：");
                holder.orderStatusTitleTv.setText("已完成");
                holder.serviceMoneyLayout.setVisibility(View.GONE);
                holder.orderStatusTitleTv.setVisibility(View.VISIBLE);
                holder.orderStatusTitleTv.setTextColor(Color.parseColor("#fec05c"));
                GradientDrawable gd1 = (GradientDrawable) holder.orderStatusTitleTv.getBackground().mutate();
                gd1.setStroke(DisplayUtil.dip2px(context, 1), Color.parseColor("#fec05c"));
                break;
            default:
                holder.moneyDeclareTv.setText("罚款：");
                holder.serviceMoneyLayout.setVisibility(View.VISIBLE);
                holder.orderStatusTitleTv.setVisibility(View.GONE);
                break;
        }

        // A null time shows 未知 instead of a formatted date.
        if (item.getTime() != null) {
            holder.tvTime.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", item.getTime()));
        } else {
            holder.tvTime.setText("未知");
        }

        holder.tvDesc.setText(item.getReason());
        holder.tvAddress.setText(item.getLocation());
        holder.tvScore.setText(String.valueOf(item.getFineMarks()));
        String money;
        // Reads back the label set above. With 罚款+服务费： the amounts are summed, so 150 + 20 becomes
        // 170.00 and then 170. Otherwise fine and service are formatted apart, so 150 and 12.5
        // show as 150 and 12.50.
        if (holder.moneyDeclareTv.getText().toString().equals("罚款+服务费：")) {
            money = df.format(item.getFineAmount() + item.getServiceAmount());
        } else {
            money = df.format(item.getFineAmount());
            String serviceMoney = df.format(item.getServiceAmount());
            holder.tvServiceMoney.setText(serviceMoney.contains(".00") ? serviceMoney.replace(".00", "") : serviceMoney);
        }
        // Strips ".00" from a whole amount and leaves other fractions as they are.
        holder.tvFineMoney.setText((money.contains(".00") ? money.replace(".00", "") : money));
        return convertView;
    }

    /**
     * Inner holder whose views are found once per inflated row and then reused through the view
     * tag.
     */
    class ViewHolder {
        TextView tvTime;
        TextView tvDesc;
        TextView tvAddress;
        TextView tvScore;// 扣分
        TextView tvFineMoney;// 罚款
        TextView tvServiceMoney;// 服务费
        ImageView ivBottomBack;// 底下的图标
        LinearLayout itemLayout;
        LinearLayout itemDetailLayout;
        LinearLayout serviceMoneyLayout;
        TextView moneyDeclareTv;
        TextView orderStatusTitleTv;

        public ViewHolder(View itemView) {
            moneyDeclareTv = (TextView) itemView.findViewById(R.id.money_declare_tv);
            tvScore = (TextView) itemView.findViewById(R.id.tv_score);
            tvFineMoney = (TextView) itemView.findViewById(R.id.tv_fine_money);
            tvServiceMoney = (TextView) itemView.findViewById(R.id.tv_service_money);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_describe);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            ivBottomBack = (ImageView) itemView.findViewById(R.id.iv_bottom_back);
            itemDetailLayout = (LinearLayout) itemView.findViewById(R.id.item_detail_layout);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            serviceMoneyLayout = (LinearLayout) itemView.findViewById(R.id.service_money_layout);
            orderStatusTitleTv = (TextView) itemView.findViewById(R.id.order_status_title_tv);
        }
    }
}
