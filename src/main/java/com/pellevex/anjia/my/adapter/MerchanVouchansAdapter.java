/*
 * Binds a user's merchant vouchers to RecyclerView rows. The adapter-wide type chooses between the
 * usable and the expired styling, and each voucher's amount chooses between the cash-voucher and
 * the experience-voucher layout. onBindViewHolder styles the card, fills in the condition text and
 * the amount or name, parses the voucher's JSON merchant list to show the first merchant's name,
 * formats the end date, and attaches click listeners to the receive and navigation images. Both
 * images report through one CustomItemClickListener and pass the tapped image itself along with
 * the bound position.
 */
package com.pellevex.anjia.my.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.MyVouchersDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.my.dto.BusinessVouchersDto;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;

import java.util.List;

/**
 * 我的商家券 adapter
 */
public class MerchanVouchansAdapter extends RecyclerView.Adapter<MerchanVouchansAdapter.ViewHolder> {
    /**
     * Used as the inflation context for every row.
     */
    private Activity mActivity;
    /**
     * Fixed at construction, where 1 and 2 select the two styling branches. Any other value skips
     * both, leaving backgrounds, enabled state and layout visibility as the reused holder last had
     * them.
     */
    private int type;
    /**
     * Must be non-null, because getItemCount calls size on it directly.
     */
    private List<MyVouchersDto> dtoList;
    private CustomItemClickListener customItemClickListener;
    /**
     * Shared across rows and overwritten by every bind, so after binding it holds only the last
     * row's formatted end date.
     */
    private String endTime = null;

    public MerchanVouchansAdapter(Activity mActivity, int type, List<MyVouchersDto> dtoList, CustomItemClickListener customItemClickListener) {
        this.mActivity = mActivity;
        this.type = type;
        this.dtoList = dtoList;
        this.customItemClickListener = customItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_merchan_vouchans, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        MyVouchersDto dto = dtoList.get(position);
        // When EmptyUtils rejects the entry, nothing below runs, and the row shows whatever a
        // previous bind left in it.
        if (EmptyUtils.isNotEmpty(dto)) {
            if (type == 1) {//未使用
                holder.ivReceive.setEnabled(true);
                holder.ivNavigation.setEnabled(true);
                // A vouchersMoney above zero counts as a cash voucher. A value of 30 shows the
                // money block with "30", while 0 or a negative value shows the experience block
                // instead.
                if (dto.getVouchersMoney()>0) {//代金券
                    holder.rlExperience.setVisibility(View.GONE);
                    holder.rlVouchers.setVisibility(View.VISIBLE);
                    holder.rlBg.setBackgroundResource(R.drawable.img_merchan_no_used_restaurant_bg);
                    holder.ivReceive.setBackgroundResource(R.drawable.img_receive_restaurant);
                    holder.ivNavigation.setBackgroundResource(R.drawable.img_navigation_restaurant);
                    holder.tvValidity.setTextColor(Color.parseColor("#C1494C"));
                    holder.tvType.setTextColor(Color.parseColor("#C1494C"));
                    // With useAmount "50" the line reads "满50元可用". Without it the line becomes
                    // INVISIBLE, which keeps its space so the card layout does not shift.
                    if (StringUtils.hasLength(dto.getUseAmount())) {
                        holder.tvType.setVisibility(View.VISIBLE);
                        holder.tvType.setText("满" + dto.getUseAmount() + "元可用");
                    } else {
                        holder.tvType.setVisibility(View.INVISIBLE);
                    }
                    holder.tvMoney.setText(dto.getVouchersMoney()+"");
                } else {//体验券
                    holder.rlVouchers.setVisibility(View.GONE);
                    holder.rlExperience.setVisibility(View.VISIBLE);
                    holder.rlBg.setBackgroundResource(R.drawable.img_merchan_no_used_bg);
                    holder.ivReceive.setBackgroundResource(R.drawable.img_receive_shop);
                    holder.ivNavigation.setBackgroundResource(R.drawable.img_navigation_shop);
                    holder.tvValidity.setTextColor(Color.parseColor("#A34F0D"));
                    holder.tvType.setTextColor(Color.parseColor("#A34F0D"));
                    if (StringUtils.hasLength(dto.getUseAmount())) {
                        holder.tvType.setVisibility(View.VISIBLE);
                        holder.tvType.setText("仅需支付" + dto.getUseAmount() + "元即可体验");
                    } else {
                        holder.tvType.setVisibility(View.INVISIBLE);
                    }
                    // An experience voucher with no name shows "未知" rather than the previous row's
                    // name.
                    if (StringUtils.hasLength(dto.getVouchersName())) {
                        holder.tvExperienceCard.setText(dto.getVouchersName());
                    } else {
                        holder.tvExperienceCard.setText("未知");
                    }
                }
            } else if (type == 2) {//已失效
                holder.rlBg.setBackgroundResource(R.drawable.img_merchan_failure_bg);
                // Disabling the images stops taps from firing the click listeners attached below,
                // even though those listeners are still set.
                holder.ivReceive.setEnabled(false);
                holder.ivReceive.setBackgroundResource(R.drawable.img_receive_none);
                holder.ivNavigation.setEnabled(false);
                holder.ivNavigation.setBackgroundResource(R.drawable.img_navigation_none);
                // The validity and condition texts turn white for every expired voucher, whatever
                // its kind.
                holder.tvValidity.setTextColor(Color.parseColor("#ffffff"));
                holder.tvType.setTextColor(Color.parseColor("#ffffff"));
                // This split repeats the usable branch for layout and texts but keeps the expired
                // background and colours set above.
                if (dto.getVouchersMoney()>0) {//代金券
                    holder.rlExperience.setVisibility(View.GONE);
                    holder.rlVouchers.setVisibility(View.VISIBLE);
                    if (StringUtils.hasLength(dto.getUseAmount())) {
                        holder.tvType.setVisibility(View.VISIBLE);
                        holder.tvType.setText("满" + dto.getUseAmount() + "元可用");
                    } else {
                        holder.tvType.setVisibility(View.INVISIBLE);
                    }
                    holder.tvMoney.setText(dto.getVouchersMoney()+"");
                } else {
                    holder.rlVouchers.setVisibility(View.GONE);
                    holder.rlExperience.setVisibility(View.VISIBLE);
                    if (StringUtils.hasLength(dto.getUseAmount())) {
                        holder.tvType.setVisibility(View.VISIBLE);
                        holder.tvType.setText("仅需支付" + dto.getUseAmount() + "元即可体验");
                    } else {
                        holder.tvType.setVisibility(View.INVISIBLE);
                    }
                    if (StringUtils.hasLength(dto.getVouchersName())) {
                        holder.tvExperienceCard.setText(dto.getVouchersName());
                    } else {
                        holder.tvExperienceCard.setText("未知");
                    }
                }
            }
            //获取适用商户
            if (StringUtils.hasLength(dto.getList())) {
                // fastjson parses the JSON text into BusinessVouchersDto objects, and only the
                // first merchant's name is shown. An empty result, an empty list field or a blank
                // name each hide the name line.
                List<BusinessVouchersDto> businessVouchersDtos = JSON.parseArray(dtoList.get(position).getList(), BusinessVouchersDto.class);
                if (EmptyUtils.isNotEmpty(businessVouchersDtos)) {
                    BusinessVouchersDto businessVouchersDto = businessVouchersDtos.get(0);
                    if (StringUtils.hasLength(businessVouchersDto.getBusinessName())) {
                        holder.tvName.setVisibility(View.VISIBLE);
                        holder.tvName.setText(businessVouchersDto.getBusinessName());
                    } else {
                        holder.tvName.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.tvName.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.tvName.setVisibility(View.INVISIBLE);
            }
            if (EmptyUtils.isNotEmpty(dto.getEffectiveEndDate())) {
                // The stored end date is divided by 1000 before formatting, so 86400000 is passed
                // as 86400. The result follows the "有效期至" (valid until) prefix.
                endTime = DateUtil.formatDate("yyyy/MM/dd", dto.getEffectiveEndDate()/1000);
                holder.tvValidity.setText("有效期至" + endTime);
            } else {
                holder.tvValidity.setText("未知");
            }
            // A new listener replaces the previous one on every bind. It keeps the position from
            // bind time and passes the receive image as the clicked view.
            holder.ivReceive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (customItemClickListener != null) {
                        customItemClickListener.onItemClick(holder.ivReceive, position);
                    }
                }
            });
            // Uses the same pattern with the navigation image, so the caller can tell the two
            // actions apart only by the view argument.
            holder.ivNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (customItemClickListener != null) {
                        customItemClickListener.onItemClick(holder.ivNavigation, position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Both arms return the list size, so the count is simply dtoList.size().
        return dtoList.size() == 0 ? 0 : dtoList.size();
    }

    /**
     * Looks up every view of item_merchan_vouchans once at creation. rlVouchers with tvMoney and
     * rlExperience with tvExperienceCard are the two alternative blocks switched by voucher kind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlBg;
        private TextView tvName;
        private TextView tvType;
        private ImageView ivReceive;
        private ImageView ivNavigation;
        private TextView tvValidity;
        private RelativeLayout rlVouchers;
        private TextView tvMoney;
        private RelativeLayout rlExperience;
        private TextView tvExperienceCard;

        public ViewHolder(View itemView) {
            super(itemView);
            rlBg = (RelativeLayout) itemView.findViewById(R.id.rl_bg);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            ivReceive = (ImageView) itemView.findViewById(R.id.iv_receive);
            ivNavigation = (ImageView) itemView.findViewById(R.id.iv_navigation);
            tvValidity = (TextView) itemView.findViewById(R.id.tv_validity);

            rlVouchers = (RelativeLayout) itemView.findViewById(R.id.rl_vouchers);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);

            rlExperience = (RelativeLayout) itemView.findViewById(R.id.rl_experience);
            tvExperienceCard = (TextView) itemView.findViewById(R.id.tv_experience_card);
        }
    }
}
