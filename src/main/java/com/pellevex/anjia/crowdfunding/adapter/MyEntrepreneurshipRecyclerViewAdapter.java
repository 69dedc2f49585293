/*
 * Fills fragment_myentre_three rows in a RecyclerView from MyProjectDto records. Each row shows
 * the project id, shop name, a status label derived from shop_status, the partner count and the
 * raised versus target amounts. Each holder wires the row, the examine button and the earnings
 * button to one onClick. That method passes the tapped View and the row's adapter position to a
 * single CustomItemClickListener, so the listener tells the three targets apart by the View it
 * receives.
 */
package com.pellevex.anjia.crowdfunding.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.MyProjectDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;

import java.util.List;

public class MyEntrepreneurshipRecyclerViewAdapter extends RecyclerView.Adapter<MyEntrepreneurshipRecyclerViewAdapter.ViewHolder> {
    private Context context;
    private List<MyProjectDto> list;
    private CustomItemClickListener customItemClickListener;
    /**
     * Labels for shop_status 1, 2, 3 and 7, in that order; no other status has a label.
     */
    private String UNDERWAY = "招募合伙人";
    private  String SUCCESSFULLY ="招募成功 开店准备";
    private  String SUCCESS ="正常营业";
    private String CANCELED = "已取消";

    /**
     * Replaces the list reference only; the RecyclerView must be notified before rows show the new
     * data.
     */
    public void setList(List<MyProjectDto> list) {
        this.list = list;
    }

    public MyEntrepreneurshipRecyclerViewAdapter(Context context, List<MyProjectDto> lists, CustomItemClickListener customItemClickListener) {
        this.context=context;
        this.list=lists;
        this.customItemClickListener=customItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //载入view
        View view= LayoutInflater.from(context).inflate(R.layout.fragment_myentre_three,parent,false);
        //赋值给ViewHolder
        ViewHolder viewHolder=new ViewHolder(view,customItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A project id of 25 shows as #25.
        holder.projectId_fragment_myentre.setText("#"+list.get(position).getProject_id());
        holder.project_name_fragment_myentre.setText(list.get(position).getShop_name());
        // Status is read once and drives both the label and the earnings button, so each branch
        // sets the two together for a row.
        int status = list.get(position).getShop_status();
        // Statuses 1 and 2 hide the earnings button, and 3 and 7 show it. Any other status shows
        // a new row's look: no label and the button shown.
        if(status==1){
            holder.project_status_fragment_myentre.setText(UNDERWAY);
            holder.button_earnings.setVisibility(View.GONE);
        }else if(status==2){
            holder.project_status_fragment_myentre.setText(SUCCESSFULLY);
            holder.button_earnings.setVisibility(View.GONE);
        }else if(status==3){
            holder.project_status_fragment_myentre.setText(SUCCESS);
            holder.button_earnings.setVisibility(View.VISIBLE);
        }else if(status == 7){
            holder.project_status_fragment_myentre.setText(CANCELED);
            holder.button_earnings.setVisibility(View.VISIBLE);
        }else{
            // Clearing the text matters because a recycled holder would otherwise keep the label
            // from its previous row.
            holder.project_status_fragment_myentre.setText("");
            holder.button_earnings.setVisibility(View.VISIBLE);
        }
        // A partner count of 4 shows as 4人.
        holder.project_number_fragment_myentre.setText(list.get(position).getPartner_count()+"人");
        // Shows raised over target as currency text: a crowdfunding amount of 3000 and a partner
        // amount of 10000 give ￥3000/￥10000.
        holder.project_money_fragment_myentre.setText("￥"+list.get(position).getCrowdfunding_amount()+"/￥"+list.get(position).getPartner_amount()+"");
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    public  class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CustomItemClickListener customItemClickListener;
        TextView projectId_fragment_myentre,project_name_fragment_myentre,project_status_fragment_myentre,project_number_fragment_myentre,project_money_fragment_myentre;
        Button button_examine,button_earnings;
        public ViewHolder(View itemView,CustomItemClickListener customItemClickListene) {
            super(itemView);
            this.customItemClickListener=customItemClickListene;
            itemView.setOnClickListener(this);
            projectId_fragment_myentre=(TextView)itemView.findViewById(R.id.projectId_fragment_myentre);
            project_name_fragment_myentre=(TextView)itemView.findViewById(R.id.project_name_fragment_myentre);
            project_status_fragment_myentre=(TextView)itemView.findViewById(R.id.project_status_fragment_myentre);
            project_number_fragment_myentre=(TextView)itemView.findViewById(R.id.project_number_fragment_myentre);
            project_money_fragment_myentre=(TextView)itemView.findViewById(R.id.project_money_fragment_myentre);
            button_examine=(Button)itemView.findViewById(R.id.button_examine);
            button_earnings=(Button) itemView.findViewById(R.id.button_earnings);
            // Registered as click listeners, the buttons take their own taps, so a tap on a button
            // reaches onClick with the button as v rather than the whole row.
            button_examine.setOnClickListener(this);
            button_earnings.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener every tap is dropped.
            if (customItemClickListener!=null){
                customItemClickListener.onItemClick(v,getAdapterPosition());

            }
        }
    }
}
