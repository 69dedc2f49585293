/*
 * Shows paid-bill history rows in a RecyclerView, one MyBillDto per row. Each row shows the
 * community, bill name, householder, room, fee, payment type and paid time, and most fields fall
 * back to "未知" when missing. A tap on a row reports its adapter position to the
 * CustomItemClickListener given in the constructor.
 */
package com.pellevex.anjia.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.community.dto.MyBillDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class HistoryBillAdapter extends RecyclerView.Adapter<HistoryBillAdapter.ViewHolder> {

    private Context context;
    private List<MyBillDto> list;
    /**
     * Built once per adapter and used only from onBindViewHolder, so the pattern year/month/day
     * hour:minute holds for every row.
     */
    private  SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    private CustomItemClickListener customItemClickListener;

    public HistoryBillAdapter(Context context, CustomItemClickListener customItemClickListener, List<MyBillDto> list) {
        this.context = context;
        this.customItemClickListener = customItemClickListener;
        this.list = list;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.history_bill_item_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, customItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyBillDto dto=list.get(position);

        //小区名
        if(StringUtils.hasLength(dto.getCommunityName())){
            holder.tvCommunityName.setText(dto.getCommunityName());
        }else{
            holder.tvCommunityName.setText("未知");
        }

        //月份
        if(StringUtils.hasLength(dto.getBillName())){
            holder.tvMonth.setText(dto.getBillName());
        }else{
            holder.tvMonth.setText("未知");
        }

        //姓名
        if(StringUtils.hasLength(dto.getHouseHolder())){
            holder.tvName.setText(dto.getHouseHolder());
        }else {
            holder.tvName.setText("未知");
        }

        //房间
        String room ="";
        // An empty building shows "未知" even if unit, floor or room are set. Otherwise, non-empty
        // parts other than "无" are appended, so "2号楼", "1单元", "无" and "302" give "2号楼1单元302".
        if(TextUtils.isEmpty(dto.getBuilding())){
            room="未知";
        }else{
            room=dto.getBuilding();
            if(!TextUtils.isEmpty(dto.getUnit()) && !"无".equals(dto.getUnit())){
                room=room+dto.getUnit();
            }
            if(!TextUtils.isEmpty(dto.getFloor()) && !"无".equals(dto.getFloor())){
                room=room+dto.getFloor();
            }
            if(!TextUtils.isEmpty(dto.getRoom()) && !"无".equals(dto.getRoom())){
                room=room+dto.getRoom();
            }
        }
         holder.tvRoom.setText(room);

        //钱
        if(dto.getTotalFee() !=0){
            holder.tvMoney.setText(dto.getTotalFee()+"元");
        }else{
            holder.tvMoney.setText("0元");
        }

        //支付类型 1微信，2支付宝，3福袋，4停车卡
        if(dto.getPayType()==1){
            holder.tvPayType.setText("微信支付");
        }else if(dto.getPayType()==2){
            holder.tvPayType.setText("支付宝支付");
        }else if(dto.getPayType()==3){
            holder.tvPayType.setText("福袋支付");
        }else if(dto.getPayType()==4){
            holder.tvPayType.setText("停车卡支付");
        }

        //支付时间
       if(dto.getPaidDate() !=null){
           String paidDate= sdf.format(dto.getPaidDate());
           holder.tvPayTime.setText(paidDate);
       }else{
           holder.tvPayTime.setText("未知");
       }



    }

    @Override
    public int getItemCount() {
        // Both branches return the list size.
        return list.size()==0?0:list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CustomItemClickListener itemClickListener;
        private TextView tvCommunityName;
        private TextView tvMonth;//账单时间
        private TextView tvName;//业主名
        private TextView tvRoom;//房间信息
        private TextView tvMoney;//总钱数
        private TextView tvPayTime;
        private TextView tvPayType;



        public ViewHolder(View itemView, CustomItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            // The whole row view is the click target, and this holder handles the click itself.
            itemView.setOnClickListener(this);
            tvCommunityName=(TextView) itemView.findViewById(R.id.tv_community_name);
            tvMonth=(TextView)itemView.findViewById(R.id.tv_month);
            tvName=(TextView)itemView.findViewById(R.id.tv_name);
            tvRoom=(TextView)itemView.findViewById(R.id.tv_room);
            tvMoney=(TextView)itemView.findViewById(R.id.tv_money);
            tvPayTime=(TextView)itemView.findViewById(R.id.tv_pay_time);
            tvPayType=(TextView)itemView.findViewById(R.id.tv_pay_type);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is being
                // removed or laid out, and that value is passed on unchecked.
                itemClickListener.onItemClick(v, getAdapterPosition());
            }

        }
    }

}
