/*
 * Lists cities from a list of JsonCity in a RecyclerView and reports taps to a
 * CustomItemClickListener. Each row shows the city's area name, or 未知 (unknown) when the name is
 * empty. Each view holder keeps the listener it was created with. On a tap, it passes the listener
 * the clicked view and the row's current adapter position.
 */
package com.pellevex.anjia.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.JsonCity;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;

import java.util.List;

public class SelectCityAdapter extends RecyclerView.Adapter<SelectCityAdapter.ViewHolder> {

    private Context context;
    /**
     * The reference is kept as given, not copied; a null list shows no rows.
     */
    private List<JsonCity> list;

    private CustomItemClickListener customItemClickListener;
    public SelectCityAdapter(Context context, List<JsonCity> list,
                             CustomItemClickListener customItemClickListener) {
        this.context = context;
        this.list = list;
        this.customItemClickListener = customItemClickListener;
    }

    @Override
    public SelectCityAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_city_dialog, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view, customItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SelectCityAdapter.ViewHolder viewHolder, int i) {
        JsonCity jsonCity = list.get(i);
        // A null entry is not bound, which leaves the text view as it was.
        if (EmptyUtils.isNotEmpty(jsonCity)) {
            if (StringUtils.hasLength(jsonCity.getAreaname())) {
                viewHolder.tv_city_name.setText(jsonCity.getAreaname());
            } else {
                viewHolder.tv_city_name.setText("未知");
            }
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Stores the listener on each holder rather than reading it from the adapter, so every holder
     * reports to the listener passed at construction.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_city_name;
        private CustomItemClickListener customItemClickListener;
        public ViewHolder(View itemView, CustomItemClickListener customItemClickListener) {
            super(itemView);
            this.customItemClickListener = customItemClickListener;
            tv_city_name = (TextView) itemView.findViewById(R.id.tv_city_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (customItemClickListener != null) {
                // Sends the position, not the JsonCity, so the receiver looks up the item in its
                // own list; getAdapterPosition reflects the adapter's order at the moment of the
                // tap.
                customItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
