/*
 * Lists vehicles as rows that show a license plate and a selected or unselected icon, and works as
 * a single-choice picker. onBindViewHolder reads each BrakeStatus's checked flag to choose the
 * icon. A row tap in the ViewHolder first reports the position to the supplied listener, then
 * rewrites the checked flags across the shared list and redraws it. The adapter keeps the caller's
 * list reference, so flag changes made here are seen by whoever passed the list in.
 */
package com.pellevex.anjia.epark.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.home.BrakeStatus;
import com.pellevex.anjia.listeners.CustomItemClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseCarAdapter extends RecyclerView.Adapter<ChooseCarAdapter.ViewHolder> {
    private Context context;
    /**
     * The caller's list, kept by reference; getItemCount and every bind read it directly.
     */
    private List<BrakeStatus> subOrderDtoList;
    private Map<String,Boolean> selector=new HashMap<>();
    /**
     * Handed to each ViewHolder; when null, a tap only changes the selection.
     */
    private CustomItemClickListener customItemClickListener;

    public ChooseCarAdapter(Context context, List<BrakeStatus> subOrderDtoList,
                            CustomItemClickListener customItemClickListener) {
        super();
        this.context = context;
        this.subOrderDtoList = subOrderDtoList;
        this.customItemClickListener = customItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View view= LayoutInflater.from(context).inflate(R.layout.select_car_item, parent, false);
        ViewHolder holder = new ViewHolder(view,customItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BrakeStatus b=subOrderDtoList.get(position);
        holder.tvLicense.setText(b.getLicense_plate_number());
        // Example: a BrakeStatus whose checked flag is false gets the unselected drawable, and
        // after a tap sets it true the next bind swaps in the selected one.
        if (!b.isChecked()) {
            holder.ivSelector.setImageResource(R.drawable.img_payprder_false);
        }
        else {
            holder.ivSelector.setImageResource(R.drawable.img_payorder_true);
        }
    }

    @Override
    public int getItemCount() {
        return subOrderDtoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvLicense;
        public ImageView ivSelector;
        private CustomItemClickListener customItemClickListener;

        public ViewHolder(View itemView, CustomItemClickListener customItemClickListener) {
            super(itemView);
            this.customItemClickListener = customItemClickListener;
            tvLicense = (TextView) itemView.findViewById(R.id.ep_number_txt);
            ivSelector = (ImageView) itemView.findViewById(R.id.ep_image1_tempor);
            itemView.setOnClickListener(this);
        }

        /*父控件的点击监听事件*/
        @Override
        public void onClick(View v) {
            // A tap can arrive while the row is being removed or a data change is waiting for
            // layout; without this return, the get() calls below would receive -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Runs before the flags change, so the listener still sees the previous selection.
            if (customItemClickListener != null) {
                customItemClickListener.onItemClick(v,getAdapterPosition());
            }

        String license=subOrderDtoList.get(getAdapterPosition()).getLicense_plate_number();
            subOrderDtoList.get(getAdapterPosition()).setChecked(true);
            for (BrakeStatus b:subOrderDtoList){
                // Selection is matched by plate text, not by position: tapping C in the list A, B,
                // C leaves only C checked, while a row that shares C's plate keeps its old flag.
                if (!b.getLicense_plate_number().equals(license)){
                b.setChecked(false);
                }
                // Redraws the rows so that onBindViewHolder picks the new icons.
                notifyDataSetChanged();
            }
        }
    }

}
