/*
 * Lists a user's package order records. Each row shows the creation time, package name, address
 * and licence plate. The list is held by reference and can be swapped with setOrderDtos.
 * onBindViewHolder reads the entry at each position, and the nested ViewHolder caches the four
 * text views once per inflated row.
 */
package com.pellevex.anjia.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.MyOrderDto;
import com.pellevex.anjia.util.DateUtil;

import java.util.List;

/**
 * 预约记录
 */

public class MyCardAdapter extends RecyclerView.Adapter<MyCardAdapter.ViewHolder>{
    private List<MyOrderDto> orderDtos;
    private Context          context;

    public MyCardAdapter(List<MyOrderDto> orderDtos, Context context){
        this.orderDtos = orderDtos;
        this.context   = context;
    }

    public void setOrderDtos(List<MyOrderDto> orderDtos) {
        // Only replaces the reference. The caller must then notify the adapter, for example with
        // notifyDataSetChanged, for the list to redraw.
        this.orderDtos = orderDtos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_recordset_item,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyOrderDto orderDto = orderDtos.get(position);
        // Each of the four fields falls back to the same unknown placeholder when null, so a
        // recycled row never keeps the previous order's text.
        if (orderDto.getCreateDate() != null){
            // The date is formatted down to the minute, as year/month/day hour:minute.
            holder.createDate.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",orderDto.getCreateDate()));
        }else {
            holder.createDate.setText("未知");
        }

        if (orderDto.getPackageName() != null){
            holder.packageName.setText(orderDto.getPackageName());
        }else {
            holder.packageName.setText("未知");
        }

        if (orderDto.getAddress() != null){
            holder.address.setText(orderDto.getAddress());
        }else {
            holder.address.setText("未知");
        }

        if (orderDto.getLicense() != null){
            holder.carNum.setText(orderDto.getLicense());
        }else {
            holder.carNum.setText("未知");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be created before data arrives.
        return orderDtos == null?0:orderDtos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView createDate;
        private TextView packageName;
        private TextView address;
        private TextView carNum;

        public ViewHolder(View view) {
            super(view);
            createDate  = (TextView) view.findViewById(R.id.date_txt);//时间
            packageName = (TextView) view.findViewById(R.id.packageName_txt);//套餐名称
            address     = (TextView) view.findViewById(R.id.address_txt);//地址
            carNum      = (TextView) view.findViewById(R.id.number_txt);//车牌号
        }
    }
}
