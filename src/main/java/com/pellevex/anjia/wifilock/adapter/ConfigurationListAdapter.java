/*
 * Shows Module entries as IP:MAC rows, marking checked ones with a visible tick and orange text.
 * The list is kept by reference, so the caller edits entries in place and must notify the adapter
 * to redraw. Taps reach the given listener through BoxViewHolder.
 */
package com.pellevex.anjia.wifilock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.BoxItemClickListener;
import com.pellevex.anjia.wifilock.model.Module;

import java.util.List;

public class ConfigurationListAdapter extends RecyclerView.Adapter<BoxViewHolder> {
    private Context context;
    private List<Module> mModuleList;
    private BoxItemClickListener customItemClickListener;
    public ConfigurationListAdapter(Context context,List<Module> mModuleList,
                                    BoxItemClickListener customItemClickListener){
        this.context=context;
        this.mModuleList=mModuleList;
        this.customItemClickListener=customItemClickListener;
    }
    @Override
    public void onBindViewHolder(BoxViewHolder holder, int position) {
        Module module=mModuleList.get(position);
        // Both branches set visibility and colour because holders are recycled; without the else
        // branch a reused row would keep the checked look of its previous item.
        if(module.isChecked()){
            holder.iv_checked.setVisibility(View.VISIBLE);
            holder.tv_wifi.setTextColor(Color.parseColor("#FC8D68"));
        }else{
            // INVISIBLE rather than GONE keeps the tick's space, so text does not shift when a row
            // is checked.
            holder.iv_checked.setVisibility(View.INVISIBLE);
            holder.tv_wifi.setTextColor(Color.parseColor("#434343"));
        }
        holder.tv_wifi.setText(module.getIp()+":"+module.getMac());
    }
    @Override
    public BoxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_configuration_list,parent,false);
        BoxViewHolder viewHolder=new BoxViewHolder(view,customItemClickListener);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // Read live from the shared list, so additions show up only after the adapter is notified.
        return mModuleList.size();
    }
}
