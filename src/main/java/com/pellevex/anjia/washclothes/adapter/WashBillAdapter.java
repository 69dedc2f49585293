/*
 * Builds rows from the item_wash_orders layout for wash order records and reports taps on a whole
 * row to a CustomItemClickListener along with the row position. The constructor takes the order
 * list and the listener. Each ViewHolder keeps its own reference to that listener and registers
 * itself as the row's click handler.
 */
package com.pellevex.anjia.washclothes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.WashOrderDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;

import java.util.List;

public class WashBillAdapter extends RecyclerView.Adapter<WashBillAdapter.ViewHolder>{

    private Context context;

    List<WashOrderDto> washOrderDtos ;

    private CustomItemClickListener mCustomItemClickListener;

    public WashBillAdapter(Context context, List<WashOrderDto> washOrderDtos, CustomItemClickListener customItemClickListener) {
        this.context = context;
        this.washOrderDtos = washOrderDtos;
        this.mCustomItemClickListener = customItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wash_orders,parent,false);
        // The adapter's listener is passed into every holder when it is created, so each row
        // reports to the same callback.
        ViewHolder viewHolder = new ViewHolder(view,mCustomItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 3;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private CustomItemClickListener mCustomItemClickListener;

        private ImageView imageView;//状态图标
        private TextView tvNumber;//订单编号
        private TextView tvTime;//下单时间
        private TextView tvType;//订单类型
        public ViewHolder(View view,CustomItemClickListener customItemClickListener) {
            super(view);
            this.mCustomItemClickListener = customItemClickListener;
            // Only the whole row is clickable, so the view passed to onItemClick is always the row
            // itself.
            view.setOnClickListener(this);


        }
        @Override
        public void onClick(View v) {
            // With a null listener, row taps do nothing.
            if(mCustomItemClickListener!=null){
                mCustomItemClickListener.onItemClick(v,getAdapterPosition());
            }
        }
    }
}
