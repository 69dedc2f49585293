/*
 * Lists the license plate numbers of a set of vehicles, one row for each BrakeStatus entry. Row
 * clicks are handled in ChoiceCarViewHolder, which reports the clicked position to the listener
 * passed in here.
 */
package com.pellevex.anjia.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevex.anjia.R;
import com.pellevex.anjia.home.BrakeStatus;
import com.pellevex.anjia.listeners.CustomItemClickListener;

import java.util.List;

public class ChoiceCarAdpeter extends RecyclerView.Adapter<ChoiceCarViewHolder> {
     private  List<BrakeStatus> list;
     private Context context;
     private CustomItemClickListener customItemClickListener;
    public ChoiceCarAdpeter(List<BrakeStatus> list, Context context,CustomItemClickListener customItemClickListener) {
        this.list = list;
        this.context = context;
        this.customItemClickListener=customItemClickListener;
    }

    @Override
    public ChoiceCarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         View mView= LayoutInflater.from(context).inflate(R.layout.choice_car_item_layout,parent,false);
        return new ChoiceCarViewHolder(mView,customItemClickListener);
    }
    @Override
    public void onBindViewHolder(ChoiceCarViewHolder holder, int position) {
            // Each row shows only the license plate of the entry at that position.
            holder.tvLicense.setText(list.get(position).getLicense_plate_number());
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because size is called on it directly.
        return list.size();
    }
}
