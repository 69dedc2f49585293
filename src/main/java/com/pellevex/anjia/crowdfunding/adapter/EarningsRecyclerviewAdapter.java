/*
 * Fills earnings_item rows in a RecyclerView from a list of IncomeDto records. The type value is
 * set for the whole adapter and picks how times are shown: a start and end time with the separator
 * between them, or the start time alone. Every row also shows its amount with a plus sign. A tap
 * on a row goes to the CustomItemClickListener with that row's adapter position, and a null
 * listener means taps are ignored.
 */
package com.pellevex.anjia.crowdfunding.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.IncomeDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;

import java.util.List;

public class EarningsRecyclerviewAdapter extends RecyclerView.Adapter<EarningsRecyclerviewAdapter.Viewholder> {
    private Context context;
    private List<IncomeDto> list;
    private CustomItemClickListener customItemClickListener;
    /**
     * 1 shows both times; 2 and any other value, including the default 0, show only the start
     * time.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Only swaps the reference; rows on screen change once the RecyclerView is told the data
     * changed.
     */
    public void setList(List<IncomeDto> list) {
        this.list = list;
    }

    public EarningsRecyclerviewAdapter(Context context, List<IncomeDto> lists, CustomItemClickListener customItemClickListener) {
        this.context=context;
        this.list=lists;
        this.customItemClickListener=customItemClickListener;
    }

    /**
     * Inflates with the parent for layout params but with attachToRoot false, because the
     * RecyclerView adds the view itself.
     */
    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        //载入view
        View view= LayoutInflater.from(context).inflate(R.layout.earnings_item,parent,false);
        //赋值给ViewHolder
        Viewholder viewholder=new Viewholder(view,customItemClickListener);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(Viewholder holder, int position) {
        // Every branch sets the visibility of the end time and separator, since a recycled holder
        // may still carry the state from a binding under another type.
        if(type==1){
            holder.stratTime.setText(list.get(position).getIncome_start_time());
            holder.endTime.setText(list.get(position).getIncome_end_time());
            holder.endTime.setVisibility(View.VISIBLE);
            holder.hengxianTxt.setVisibility(View.VISIBLE);
        }
        else if(type ==2){
            holder.stratTime.setText(list.get(position).getIncome_start_time());
            holder.endTime.setVisibility(View.GONE);
            holder.hengxianTxt.setVisibility(View.GONE);
        }else{
            holder.stratTime.setText(list.get(position).getIncome_start_time());
            holder.endTime.setVisibility(View.GONE);
            holder.hengxianTxt.setVisibility(View.GONE);
        }
        // The amount is joined to a plus sign as text, so a value that prints as 50 shows as +50.
        holder.money.setText("+"+list.get(position).getIncome_money());
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    public  class Viewholder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CustomItemClickListener customItemClickListener;
        TextView stratTime,endTime,money,hengxianTxt;
        public Viewholder(View itemView,CustomItemClickListener customItemClickListener) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.customItemClickListener=customItemClickListener;
            stratTime=(TextView)itemView.findViewById(R.id.start_time_earnings_item);
            endTime=(TextView)itemView.findViewById(R.id.end_time_earnings_item);
            money=(TextView)itemView.findViewById(R.id.money_earnings_item);
            hengxianTxt=(TextView)itemView.findViewById(R.id.hengxian_txt);
        }

        @Override
        public void onClick(View v) {
            if (customItemClickListener!=null){
                // getAdapterPosition gives RecyclerView.NO_POSITION (-1) while the row's place in
                // the data is unknown, such as during a removal.
                customItemClickListener.onItemClick(v,getAdapterPosition());
            }
        }
    }
}
