/*
 * Lists purchasable service packages in a RecyclerView using MyPackagesViewHolder. Each row shows
 * the price after any gift amount, the full price when a gift applies, a hot tag, the service
 * count or duration, and the buy-button state. Prices print without decimals when whole and with
 * two decimals otherwise.
 */
package com.pellevex.anjia.carsebright.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.listeners.CustomPackageItemClickListener;

import java.text.DecimalFormat;
import java.util.List;

public class MyPackagesAdapter extends RecyclerView.Adapter<MyPackagesViewHolder> {
    /**
     * At least one integer digit and exactly two decimals, e.g. 89.5 prints as "89.50".
     */
    DecimalFormat df = new DecimalFormat("######0.00");
    private Context context;
    private List<MyPackagesDto> list;
    private CustomPackageItemClickListener mCustomPackageItemClickListener;

    public MyPackagesAdapter(Context context, List<MyPackagesDto> list, CustomPackageItemClickListener customPackageItemClickListener) {
        this.context = context;
        this.list = list;
        mCustomPackageItemClickListener = customPackageItemClickListener;
    }

    @Override
    public MyPackagesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.packages_listview_iteml, parent, false);
        // The click listener is given to each holder at creation, so the one passed to the
        // constructor serves every row.
        return new MyPackagesViewHolder(view, mCustomPackageItemClickListener);
    }

    @Override
    public void onBindViewHolder(MyPackagesViewHolder holder, int position) {
        // Rows past the end of the list, and null entries, are left unbound and keep whatever the
        // recycled holder showed.
        if (position < list.size()) {
            MyPackagesDto dto = list.get(position);
            if (dto != null) {
                if (dto.getPackageName() != null)
                    holder.severType.setText(dto.getPackageName());
                else
                    holder.severType.setText("未知类型卡券");
                // The shown price is the package price minus the gift amount, e.g. 99.5 − 10 =
                // 89.5.
                double prices = dto.getPackagePrice() - dto.getGiftAmount();
                int packageCirculation = dto.getPackageCirculation();
                double packagePrices = dto.getPackagePrice();
                int price = (int) prices;
                int packagePrice = (int) packagePrices;
                // Comparing the truncated int with the double separates whole amounts: 90.0 gives
                // "¥90", while 89.5 truncates to 89, fails the test and prints "¥89.50".
                if (price == prices) {
                    holder.price.setText("¥" + price);
                } else {
                    holder.price.setText("¥" + df.format(prices));
                }
               // The undiscounted price appears only when the gift amount is positive, and it is
               // cleared otherwise so a recycled row does not keep it.
               if(dto.getGiftAmount() >0){
                   if (packagePrice == packagePrices) {
                       holder.price_goods.setText("¥" + packagePrice);
                   } else {
                       holder.price_goods.setText("¥" + df.format(packagePrices));
                   }
               }else{
                   holder.price_goods.setText("");
               }
                // Any non-zero circulation value shows the hot tag.
                if (packageCirculation != 0) {
                    holder.tv_hot.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_hot.setVisibility(View.GONE);
                }
                // Packages with a times count of 0 show the service duration instead of a count.
                if (dto.getTimes() == 0) {
                    holder.sercicetime.setText("服务时长：" + dto.getLongService());
                } else {
                    holder.sercicetime.setText("服务次数：" + dto.getTimes());
                }
                // isEnabled 3 disables buying and shows tv_selle_no. 0 enables buying and hides
                // it. 1 disables buying and hides tv_selle_no. Other values leave the
                // button as the recycled holder had it.
                if(dto.getIsEnabled()==3){
                    holder.btn_buy.setTextColor(Color.parseColor("#D4D4D4"));
                    holder.btn_buy.setBackgroundResource(R.drawable.button_buy_shape_dark);
                    holder.btn_buy.setEnabled(false);
                    holder.tv_selle_no.setVisibility(View.VISIBLE);
                }else if(dto.getIsEnabled()==0){
                    holder.btn_buy.setTextColor(Color.parseColor("#F9825E"));
                    holder.btn_buy.setBackgroundResource(R.drawable.button_buy_shape);
                    holder.btn_buy.setEnabled(true);
                    holder.tv_selle_no.setVisibility(View.GONE);
                }else if(dto.getIsEnabled()==1){
                    holder.btn_buy.setTextColor(Color.parseColor("#D4D4D4"));
                    holder.btn_buy.setBackgroundResource(R.drawable.button_buy_shape_dark);
                    holder.btn_buy.setEnabled(false);
                    holder.tv_selle_no.setVisibility(View.GONE);
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
