/*
 * Shows MacDto entries as rows holding only the MAC text, using the same row layout and tick
 * styling as ConfigurationListAdapter. The list is kept by reference, so the caller edits it and
 * notifies the adapter. Taps reach a LockItemClickListener through LockViewHolder.
 */
package com.pellevex.anjia.wifilock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.LockItemClickListener;
import com.pellevex.anjia.wifilock.MacDto;

import java.util.List;

/**
 * 适配器类
 */
public class ConfigurationListBlueToothAdapter extends RecyclerView.Adapter<LockViewHolder> {
    private Context context;
    private List<MacDto> macs;
    private LockItemClickListener customItemClickListener;
    public ConfigurationListBlueToothAdapter(Context context, List<MacDto> macs,
                                             LockItemClickListener customItemClickListener){
        this.context=context;
        this.macs=macs;
        this.customItemClickListener=customItemClickListener;
    }
    @Override
    public void onBindViewHolder(LockViewHolder holder, int position) {
        // Both branches are needed because holders are recycled; a reused row would otherwise keep
        // the previous item's tick and colour.
        if(macs.get(position).isChecked()){
            holder.iv_checked.setVisibility(View.VISIBLE);
            holder.tv_wifi.setTextColor(Color.parseColor("#FC8D68"));
        }else{
            // INVISIBLE keeps the tick's space so the text stays aligned.
            holder.iv_checked.setVisibility(View.INVISIBLE);
            holder.tv_wifi.setTextColor(Color.parseColor("#434343"));
        }
        // The MAC string is shown as is, with no formatting.
        holder.tv_wifi.setText(macs.get(position).getMac());
    }
    @Override
    public LockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_configuration_list,parent,false);
        LockViewHolder viewHolder=new LockViewHolder(view,customItemClickListener);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // Read live from the shared list.
        return macs.size();
    }
}
