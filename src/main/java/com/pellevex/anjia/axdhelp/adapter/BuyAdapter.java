/*
 * Displays a product list, one item_buy row per Anxingou, and reports a tapped row's item to the
 * BuyListener given at construction. The adapter keeps the caller's list reference rather than a
 * copy, so the caller must notify the adapter after changing that list.
 */
package com.pellevex.anjia.axdhelp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.axdhelp.dto.Anxingou;
import com.pellevex.anjia.util.ImageUtils;

import java.util.List;

public class BuyAdapter extends RecyclerView.Adapter<BuyAdapter.ViewHolder> {
    private List<Anxingou> datas;
    private BuyListener listener;
    private Context mContext;

    public interface BuyListener {
        void clickBuy(Anxingou anxingou);
    }

    public BuyAdapter(Context context,List<Anxingou> datas,BuyListener listener) {
        mContext = context;
        this.datas = datas;
        this.listener = listener;
    }

    @Override
    public BuyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_buy,parent,false);
        BuyAdapter.ViewHolder viewHolder = new BuyAdapter.ViewHolder(view,listener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder( BuyAdapter.ViewHolder holder, int position) {
        // A URL containing "http" anywhere is loaded as given; any other is treated as relative
        // and prefixed with Constant.Gateway.FirlUrl. Any exception, such as a null URL, falls
        // back to the placeholder image.
        try {
            if (datas.get(position).getUrl().contains("http")){
                ImageUtils.loadImage(mContext,datas.get(position).getUrl(),holder.iv_head,
                        R.drawable.image_test,R.drawable.image_test);
            }else {
                ImageUtils.loadImage(mContext,Constant.Gateway.FirlUrl+datas.get(position).getUrl(),holder.iv_head,
                        R.drawable.image_test,R.drawable.image_test);
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.iv_head.setImageResource(R.drawable.image_test);
        }
        if(TextUtils.isEmpty(datas.get(position).getText())){
            holder.tv_good_name.setText("未知商品");
        }else{
            // Names over 11 characters are cut to the first 10 plus "..."; an 11-character name is
            // shown whole, while a 12-character one becomes 10 characters and the ellipsis.
            if (datas.get(position).getText().length()>11){
                holder.tv_good_name.setText(datas.get(position).getText().substring(0,10)+"...");
            }else {
                holder.tv_good_name.setText(datas.get(position).getText());
            }
        }
        holder.tv_price.setText("￥"+datas.get(position).getPrice());
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return datas==null?0:datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_head;
        public TextView tv_good_name,tv_price,tv_title;

        public ViewHolder(View itemView,final BuyListener listener) {
            super(itemView);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            tv_good_name = (TextView) itemView.findViewById(R.id.tv_good_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_title = (TextView) itemView.findViewById(R.id.iv_title);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not bind time, so it stays correct after
                    // rows move; NO_POSITION means the row is being removed or not yet laid out,
                    // and the click is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.clickBuy(datas.get(getAdapterPosition()));
                }
            });
        }
    }
}
