/*
 * Shows selectable goods with picture, name and price, and forwards taps to an optional
 * OnItemClickListener. setGoodsList copies the given items into the adapter's own list and
 * refreshes all rows, while getGoodsList returns that internal list itself.
 */
package com.pellevex.anjia.axdhelp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.axdhelp.dto.GoodsDto;

import java.util.ArrayList;
import java.util.List;

public class ChooseGoodsAdapter extends RecyclerView.Adapter<ChooseGoodsAdapter.ViewHolder> {
    private List<GoodsDto> goodsList=new ArrayList<>();
    private Context context;

    public ChooseGoodsAdapter(Context context) {
        this.context=context;
    }

    public List<GoodsDto> getGoodsList(){
        return goodsList;
    }

    /**
     * The argument must not be null; later changes to the caller's list do not reach the adapter,
     * but changes made through getGoodsList do, without any refresh.
     */
    public void setGoodsList(List<GoodsDto> goodsList){
        this.goodsList.clear();
        this.goodsList.addAll(goodsList);
        notifyDataSetChanged();
    }

    @Override
    public ChooseGoodsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_goods_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChooseGoodsAdapter.ViewHolder holder, final int position) {
        if(goodsList.size()>0){
            holder.mIvChooseGoodsPic.setImageBitmap(goodsList.get(position).getGoodsPic());
            holder.mTvChooseGoodsName.setText(goodsList.get(position).getGoodsName());
            holder.mTvChooseGoodsPrice.setText(goodsList.get(position).getGoodsPrice());
            // The handler keeps the position from bind time, and the listener field is read on
            // each tap, so it may be set after rows are bound; with no listener the tap does
            // nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null)listener.onItemClick(position,holder.itemView);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {

        private ImageView mIvChooseGoodsPic;
        private TextView mTvChooseGoodsName,mTvChooseGoodsPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvChooseGoodsPic = (ImageView) itemView.findViewById(R.id.iv_choose_goods_pic);
            mTvChooseGoodsName = (TextView) itemView.findViewById(R.id.tv_choose_goods_name);
            mTvChooseGoodsPrice = (TextView) itemView.findViewById(R.id.tv_choose_goods_price);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position,View view);
    }

    /**
     * Set through setItemClickListener; null is allowed and disables tap reporting.
     */
    private OnItemClickListener listener;

    public void setItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }
}
