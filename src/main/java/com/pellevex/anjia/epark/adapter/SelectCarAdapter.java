/*
 * Lists vehicles by licence plate and keeps one of them marked as checked. Every row uses the same
 * layout: getItemViewType returns ITEM2 for each position, so the ITEM1 layout branch in
 * onCreateViewHolder is never taken by the shown code. A tap first notifies the
 * CustomItemClickListener. It then updates the checked flags on the BrakeStatus objects in the
 * list passed to the constructor and refreshes the whole list.
 */
package com.pellevex.anjia.epark.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.home.BrakeStatus;
import com.pellevex.anjia.listeners.CustomItemClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCarAdapter extends RecyclerView.Adapter<SelectCarAdapter.ViewHolder> {
    private Context context;
    private List<BrakeStatus> subOrderDtoList;
    private CustomItemClickListener customItemClickListener;

    private Map<String, Boolean> selector = new HashMap<>();

    /**
     * The ordinals of these constants are the view-type ids compared in onCreateViewHolder: ITEM1
     * is 0 and ITEM2 is 1.
     */
    public enum ITEM_TYPE {
        ITEM1,
        ITEM2,
    }

    public SelectCarAdapter(Context context, List<BrakeStatus> subOrderDtoList, CustomItemClickListener customItemClickListener) {
        this.context = context;
        this.subOrderDtoList = subOrderDtoList;
        this.customItemClickListener = customItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE.ITEM2.ordinal();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == ITEM_TYPE.ITEM1.ordinal()){
            view = LayoutInflater.from(context).inflate(R.layout.select_card_item_red, parent, false);
        }else {
            view = LayoutInflater.from(context).inflate(R.layout.select_card_item_wight, parent, false);
        }
        ViewHolder holder = new ViewHolder(view, customItemClickListener);
        return holder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvLicense.setText(subOrderDtoList.get(position).getLicense_plate_number());
    }

    @Override
    public int getItemCount() {
        return subOrderDtoList != null ? subOrderDtoList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CustomItemClickListener customItemClickListener;
        public TextView tvLicense;

        public ViewHolder(View itemView, CustomItemClickListener customItemClickListener) {
            super(itemView);
            this.customItemClickListener = customItemClickListener;
            tvLicense = (TextView) itemView.findViewById(R.id.tv_selectcard);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps on a row whose position is not yet known, such as one being removed, are
            // ignored so that the list is never indexed with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            if (customItemClickListener != null) {
                customItemClickListener.onItemClick(view, getAdapterPosition());
            }
            String license = subOrderDtoList.get(getAdapterPosition()).getLicense_plate_number();

            // Checking is keyed on plate text. The tapped item is set checked and every item with
            // a different plate is cleared, so items sharing the tapped plate keep their flag. For
            // plates A, B, A with index 0 tapped, index 0 becomes checked, B is cleared and index
            // 2 keeps its flag.
            subOrderDtoList.get(getAdapterPosition()).setChecked(true);//选中
            for (BrakeStatus b : subOrderDtoList) {
                if (!b.getLicense_plate_number().equals(license)){
                    b.setChecked(false);//未选中
                }
                // Because this sits inside the loop, the full refresh is requested once per item.
                // It makes every row rebind after the flags change.
                notifyDataSetChanged();
            }

        }
    }
}
