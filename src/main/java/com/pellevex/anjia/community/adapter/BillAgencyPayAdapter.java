/*
 * Lists bills for agency payment in a RecyclerView. Each row shows three lines of text: a bill
 * line built from the community, room parts and bill name, the total price, and a proposer line
 * built from the householder's name and phone. The list comes from the constructor and is read on
 * every bind and count, so the caller's changes appear after a notify.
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

import java.util.ArrayList;
import java.util.List;

public class BillAgencyPayAdapter extends RecyclerView.Adapter<BillAgencyPayAdapter.ViewHolder>{

    private Context mContext;
    /**
     * The initial empty list is replaced by the constructor argument, which may be null.
     * getItemCount treats null as zero rows.
     */
    private List<MyBillDto> payList = new ArrayList<>();


    public BillAgencyPayAdapter(Context context, List<MyBillDto> payList) {
        this.mContext = context;
        this.payList = payList;


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bill_agency_pay,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyBillDto dto=payList.get(position);
        // A null entry is skipped, so the row keeps whatever text its recycled holder last showed.
        if (dto!=null){
            String billInf="";
            //小区
            if(TextUtils.isEmpty(dto.getCommunityName())){
                billInf=billInf+"未知小区";
            }else{
                billInf=billInf+dto.getCommunityName();
            }
            //楼号
            if(!TextUtils.isEmpty(dto.getBuilding()) && !"无".equals(dto.getBuilding())){
                billInf=billInf+dto.getBuilding();
            }
            //单元
            if(!TextUtils.isEmpty(dto.getUnit()) && !"无".equals(dto.getUnit())){
                billInf=billInf+dto.getUnit();
            }
            //楼层
            if(!TextUtils.isEmpty(dto.getFloor()) && !"无".equals(dto.getFloor())){
                billInf=billInf+dto.getFloor();
            }
            //房间号
            if(!TextUtils.isEmpty(dto.getRoom()) && !"无".equals(dto.getRoom())){
                billInf=billInf+dto.getRoom();
            }
            //账单时间
            if(!TextUtils.isEmpty(dto.getBillName())){
                // The bill name follows two spaces and is suffixed with "物业费".
                billInf=billInf+"  "+dto.getBillName()+"物业费";
            }
            holder.tv_bill.setText(billInf);
            // Adding "" turns the price into text for setText.
            holder.tv_pay.setText(dto.getAllPrice()+"");
            String proposer="";
            if(TextUtils.isEmpty(dto.getHouseHolder())){
                proposer=proposer+"未知";
            }else{
                proposer=proposer+dto.getHouseHolder();
            }

            if(!TextUtils.isEmpty(dto.getHouseHolder_phone())){
                // The phone goes in parentheses after the name. An empty name with phone "123"
                // gives "未知(123)", and a missing phone leaves just the name.
                proposer=proposer+"("+dto.getHouseHolder_phone()+")";
            }
            holder.tv_proposer.setText(proposer);

        }
    }

    @Override
    public int getItemCount() {
        return payList == null?0:payList.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_bill,tv_pay,tv_proposer;
        /**
         * Looks up the three text views once per holder so binding does not search the layout
         * again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_bill=(TextView)itemView.findViewById(R.id.tv_bill);
            tv_pay=(TextView)itemView.findViewById(R.id.tv_pay);
            tv_proposer=(TextView)itemView.findViewById(R.id.tv_proposer);
        }
    }
}
