/*
 * Shows gift vouchers as RecyclerView cards, each with a name, an end date and a face that depends
 * on the voucher's status. Status "0" cards open a web page for using the voucher, with the
 * voucher and community numbers as extras. Status "1" keeps the use-now label on another
 * background and has no click action. Status "2" shows an expired label.
 */
package com.pellevex.anjia.my.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.FindGiftDto;
import com.pellevex.anjia.monthlyrent.activity.MonthlyRentWebViewActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class GiftCouponAdapter extends RecyclerView.Adapter<GiftCouponAdapter.ViewHolder> {

    /**
     * Replaced by the constructor's list. getItemCount treats a null list as empty.
     */
    List<FindGiftDto> mDtos=new ArrayList<>();
    private Activity mActivity;
    private boolean canUse;


    public GiftCouponAdapter(Activity activity, List<FindGiftDto> findGiftDtos, boolean CanUse) {
        this.mActivity = activity;
        this.mDtos = findGiftDtos;
        this.canUse = CanUse;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_gift_coupon, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A null entry binds nothing.
        final FindGiftDto dto = mDtos.get(position);
        if(dto != null){
            if(TextUtils.isEmpty(dto.getVoucherName())){
                holder.gift_coupon_name.setText("未知");
            }else {
                holder.gift_coupon_name.setText(dto.getVoucherName());
            }

            // Without an end date, the date shows "未知"; status, background and click are set
            // either way.
            if(dto.getEndDate()==null){
                holder.used_card_time.setText("未知");
            }else {
                // Formats only the day, as four-digit year, month and day separated by slashes.
                SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd");//设置日期格式
                String time=sdf.format(dto.getEndDate());
                holder.used_card_time.setText(time);
            }
                //复用的条目不保留之前的点击事件
                holder.rl_used_card.setOnClickListener(null);
                if(dto.getStatus().equals("0")){//未使用
                    holder.tv_used_card.setText("立\n即\n使\n用");
                    holder.rl_background.setBackgroundResource(R.drawable.img_wash_card_child_no_used);
                    holder.rl_used_card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Launches the web view screen with the "VoucherNumber" and
                            // "communityNumber" extras.
                            Intent it = new Intent(mActivity,MonthlyRentWebViewActivity.class);
                            it.putExtra("VoucherNumber",dto.getVoucherNumber());
                            it.putExtra("communityNumber",dto.getCommunityNumber());
                            mActivity.startActivity(it);
                        }
                    });

                }else if(dto.getStatus().equals("1")){
                    // Status "1" gets no listener, so after the reset above, tapping this card
                    // does nothing.
                    holder.tv_used_card.setText("立\n即\n使\n用");
                    holder.rl_background.setBackgroundResource(R.drawable.img_wash_card_has_failure);

                }else if(dto.getStatus().equals("2")){//已失效
                    // Expired cards also get no listener.
                    holder.tv_used_card.setText("已\n失\n效");
                    holder.rl_background.setBackgroundResource(R.drawable.img_wash_failure);
                }




        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mDtos == null ? 0:mDtos.size();
    }

    /**
     * Holds the card's views, looked up once when the card is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_used_card,gift_coupon_name,used_card_time;
        private RelativeLayout rl_background,rl_used_card;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_used_card=(TextView) itemView.findViewById(R.id.tv_used_card);
            gift_coupon_name=(TextView) itemView.findViewById(R.id.gift_coupon_name);
            used_card_time=(TextView) itemView.findViewById(R.id.used_card_time);
            rl_background=(RelativeLayout) itemView.findViewById(R.id.rl_background);
            rl_used_card=(RelativeLayout) itemView.findViewById(R.id.rl_used_card);
        }
    }
}
