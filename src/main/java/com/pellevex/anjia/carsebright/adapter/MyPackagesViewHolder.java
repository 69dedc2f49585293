/*
 * Caches the text views of one package list row, strikes through the price_goods view, and
 * forwards row taps to a CustomPackageItemClickListener with the row's adapter position. Filling
 * the public fields with values is left to whatever adapter creates the holder.
 */
package com.pellevex.anjia.carsebright.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomPackageItemClickListener;

class MyPackagesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView price,severType,price_goods,tv_hot,btn_buy,sercicetime,tv_selle_no;
    private CustomPackageItemClickListener mCustomPackageItemClickListener;
    public MyPackagesViewHolder(View itemView, CustomPackageItemClickListener customPackageItemClickListener) {
        super(itemView);
        this.mCustomPackageItemClickListener = customPackageItemClickListener;
        price = (TextView)itemView.findViewById(R.id.price_goods_item);
        severType = (TextView) itemView.findViewById(R.id.tv_type);
        sercicetime = (TextView) itemView.findViewById(R.id.tv_sercice_time);
        price_goods = (TextView) itemView.findViewById(R.id.price_goods);
        tv_hot = (TextView) itemView.findViewById(R.id.tv_hot);
        btn_buy = (TextView) itemView.findViewById(R.id.btn_buy);
        // Paint.setFlags replaces every existing paint flag, so only strike-through and
        // anti-aliasing stay set on this view's paint. Setting it once here is enough because a
        // recycled holder keeps the same view.
        price_goods.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |  Paint.ANTI_ALIAS_FLAG );//前一个代表删除线 后面一个是抗锯齿
        tv_selle_no = (TextView) itemView.findViewById(R.id.tv_selle_no);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(mCustomPackageItemClickListener != null){
            mCustomPackageItemClickListener.onItemsClick(v,getAdapterPosition());
        }
    }
}
