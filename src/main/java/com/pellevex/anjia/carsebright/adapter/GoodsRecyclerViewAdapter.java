/*
 * Binds a list of MyPackagesDto records into goods_item cards in a RecyclerView, showing an image,
 * package name, shop name, net price, times count and a buy button. Images load asynchronously
 * through xUtils and fall back to one placeholder drawable when the path is empty or loading
 * fails. Each ViewHolder records the buy button's original background and text colors when it is
 * created, so onBindViewHolder can restore them when a holder that showed a disabled row is reused
 * for an enabled one. Taps on the card or the buy button both go to the one
 * CustomItemClickListener with the holder's adapter position.
 */
package com.pellevex.anjia.carsebright.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.MoneyUtils;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

public class GoodsRecyclerViewAdapter extends RecyclerView.Adapter<GoodsRecyclerViewAdapter.ViewHolder> {

    private Context context;
    private List<MyPackagesDto> list;
    private CustomItemClickListener customItemClickListener;

    /**
     * Only swaps the list reference; nothing here refreshes the RecyclerView, so the caller has to
     * notify the adapter after calling it.
     */
    public void setList(List<MyPackagesDto> list) {
        this.list = list;
    }

    public GoodsRecyclerViewAdapter(Context context, List<MyPackagesDto> list, CustomItemClickListener customItemClickListener) {
        this.context = context;
        this.list = list;
        this.customItemClickListener=customItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.goods_item,parent,false);
        // The listener is handed to each holder, which registers itself as the click handler for
        // both the whole row and the buy button.
        ViewHolder holder = new ViewHolder(view,customItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // A null or empty path skips the loader and shows img_appearance5 directly; a non-empty
        // path that fails to load ends in the same image through onError.
        if (list.get(position).getImgFilePath()!= null && list.get(position).getImgFilePath().length() > 0)  {
            x.image().bind(holder.image, list.get(position).getImgFilePath(), new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                    holder.image.setImageDrawable(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    holder.image.setImageResource(R.drawable.img_appearance5);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }else {
            holder.image.setImageResource(R.drawable.img_appearance5);
        }

        holder.severType.setText(list.get(position).getPackageName());
        // A missing or empty business name still gets the label prefix, followed by 暂无 as a
        // placeholder.
        if (list.get(position).getBusinessName()!= null && list.get(position).getBusinessName().length() > 0)  {
            holder.shopName.setText("店铺名称：" + list.get(position).getBusinessName());
        }else {
            holder.shopName.setText("店铺名称：" + "暂无");
        }
        // The shown price is package price minus gift amount in exact decimal arithmetic, e.g.
        // 100.1 - 20.0 gives "￥80.1". Both amounts must be non-null.
        holder.price.setText("￥" + MoneyUtils.sub(list.get(position).getPackagePrice(), list.get(position).getGiftAmount()));
        holder.userTimesTxt.setText("" + list.get(position).getTimes());
        // Both branches set clickability, background and text color, so a recycled holder never
        // keeps the previous row's button look. An isEnabled of 1 makes the button non-clickable
        // and paints its background and text in the same btn_clickable color.
        if (list.get(position).getIsEnabled() == 1) {
            holder.buyButton.setClickable(false);
            holder.buyButton.setBackgroundColor(context.getResources().getColor(R.color.btn_clickable));
            holder.buyButton.setTextColor(context.getResources().getColor(R.color.btn_clickable));
        } else {
            holder.buyButton.setClickable(true);
            // newDrawable builds a fresh Drawable from the saved constant state, so rows do not
            // share one drawable instance; a button that had no background gets none back.
            holder.buyButton.setBackgroundDrawable(holder.defaultBackground == null ? null : holder.defaultBackground.newDrawable(context.getResources()));
            holder.buyButton.setTextColor(holder.defaultTextColors);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView image;
        TextView severType;
        TextView shopName;
        TextView price;
        Button buyButton;
        TextView userTimesTxt;
        /**
         * Captured once from the freshly inflated button, before any bind changes it, and used as
         * the enabled look on every later bind.
         */
        Drawable.ConstantState defaultBackground;
        ColorStateList defaultTextColors;
        private CustomItemClickListener customItemClickListener;

        public ViewHolder(View itemView,CustomItemClickListener customItemClickListener) {
            super(itemView);
            this.customItemClickListener=customItemClickListener;
            image = (ImageView) itemView.findViewById(R.id.image_goods_item);
            severType = (TextView) itemView.findViewById(R.id.sever_type_goods_item);
            shopName = (TextView) itemView.findViewById(R.id.shopName_goods_item);
            price = (TextView) itemView.findViewById(R.id.price_goods_item);
            buyButton = (Button) itemView.findViewById(R.id.buy_goods_item);
            userTimesTxt = (TextView) itemView.findViewById(R.id.userTimes_txt);
            Drawable background = buyButton.getBackground();
            defaultBackground = background == null ? null : background.getConstantState();
            defaultTextColors = buyButton.getTextColors();
            itemView.setOnClickListener(this);
            buyButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener, taps are ignored. getAdapterPosition can return
            // RecyclerView.NO_POSITION (-1) while the item is being removed or before layout, and
            // that value is passed on unchanged.
            if(customItemClickListener != null){
                customItemClickListener.onItemClick(v,getAdapterPosition());
            }

        }
    }
}
