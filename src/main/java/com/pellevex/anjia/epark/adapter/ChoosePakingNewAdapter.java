/*
 * Shows a list of parking records as rows that carry only the parking name, using one inflated
 * layout per row. Row taps are not handled here. Each ViewHolder registers itself on its whole
 * item view and forwards the view and its current adapter position to the CustomItemClickListener
 * given to the adapter, so the caller looks the record up in its own list.
 */
package com.pellevex.anjia.epark.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.ReqParkingRealStatusRecord;
import com.pellevex.anjia.listeners.CustomItemClickListener;

import java.util.List;

public class ChoosePakingNewAdapter extends RecyclerView.Adapter<ChoosePakingNewAdapter.ViewHolder> {
        private BaseActivity context;
        private List<ReqParkingRealStatusRecord> records;
        private CustomItemClickListener customItemClickListener;
        /**
         * Overwritten on every bind, so it holds whichever record was bound last and is not tied
         * to any particular row.
         */
        ReqParkingRealStatusRecord record;
public ChoosePakingNewAdapter(BaseActivity context, List<ReqParkingRealStatusRecord> records, CustomItemClickListener customItemClickListener) {
        this.context = context;
        this.records = records;
        this.customItemClickListener = customItemClickListener;
        }

@Override
public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_search_community_item, parent, false);
        ViewHolder holder = new ViewHolder(view, customItemClickListener);
        return holder;
        }

@Override
public void onBindViewHolder(ViewHolder holder, int position) {
    // A null entry skips setText, so a recycled row keeps the name it last showed.
    record = records.get(position);
    if (record!=null){
        holder.tv_search_parking_name.setText(record.getParkingName());
    }
        }

@Override
public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return records != null ? records.size() : 0;
        }

public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView tv_search_parking_name;//停车场名称：
    private CustomItemClickListener customItemClickListener;

    public ViewHolder(View itemView, CustomItemClickListener customItemClickListener) {
        super(itemView);

        this.customItemClickListener = customItemClickListener;
        tv_search_parking_name = (TextView) itemView.findViewById(R.id.name_txt);//停车场名称：
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition is read at tap time, so the listener gets the row's current position
        // even after inserts or removals above it. It may be RecyclerView.NO_POSITION (-1) while
        // an update is pending.
        if (customItemClickListener != null) {
            customItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
        }
