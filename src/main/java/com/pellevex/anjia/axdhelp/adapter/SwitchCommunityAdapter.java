/*
 * Shows communities to switch between as checkbox rows built from SwitchChoiceDto items. A checked
 * item also shows a marker view, and an unchecked one hides it. setCommunityList copies the
 * caller's items into a list the adapter owns and rebinds all rows. A tap on a row goes to the
 * listener set through setItemClickListener with its position. The checked flags are only read
 * here, so a selection change means updating the items and notifying the adapter.
 */
package com.pellevex.anjia.axdhelp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.pellevex.anjia.R;
import com.pellevex.anjia.axdhelp.dto.SwitchChoiceDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:切换社区适配器
 */

public class SwitchCommunityAdapter extends RecyclerView.Adapter<SwitchCommunityAdapter.ViewHolder>{
    private Context context;
    /**
     * Only its contents change, never the object, so getCommunityList always returns the live
     * data.
     */
    private List<SwitchChoiceDto> communityList=new ArrayList<>();
    private OnItemClickListener listener;
    public SwitchCommunityAdapter(Context context) {
        this.context=context;
    }

    /**
     * Returns the internal list, not a copy, so callers can change items and then notify.
     */
    public List<SwitchChoiceDto> getCommunityList() {
        return communityList;
    }

    /**
     * Clears, then copies, so an empty argument removes every row. notifyDataSetChanged rebinds
     * all rows.
     */
    public void setCommunityList(List<SwitchChoiceDto> communityList) {
        this.communityList.clear();
        this.communityList.addAll(communityList);
        notifyDataSetChanged();
    }

    @Override
    public SwitchCommunityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_switch_layout,parent,false);
        return new SwitchCommunityAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SwitchCommunityAdapter.ViewHolder holder, final int position) {
        if(communityList.size()>0){
            holder.mCbSwitch.setText(communityList.get(position).getToplicTitle());
            holder.mCbSwitch.setChecked(communityList.get(position).isChecked());
            // Always sets visibility one way or the other, so a recycled holder never keeps the
            // marker from the item it showed before.
            holder.mViewChoose.setVisibility(communityList.get(position).isChecked()?View.VISIBLE:View.GONE);
            // The listener is set again on every bind so the captured position belongs to the
            // current item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are dropped while no listener is set.
                    if(listener!=null){
                        listener.onItemClick(position,holder.itemView);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return communityList.size();
    }

    public  class  ViewHolder extends  RecyclerView.ViewHolder{
        private CheckBox mCbSwitch;
        private View mViewChoose;
        public ViewHolder(View itemView) {
            super(itemView);
            mCbSwitch= (CheckBox) itemView.findViewById(R.id.cb_switch);
            // view_choose is looked up as a plain View, since only its visibility is used.
            mViewChoose=itemView.findViewById(R.id.view_choose);
        }
    }

    public void setItemClickListener(SwitchCommunityAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
