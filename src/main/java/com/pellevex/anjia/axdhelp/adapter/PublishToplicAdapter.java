/*
 * Shows a list of topics to choose from, one checkbox row per SwitchChoiceDto, with each row's
 * text and checked state taken from that item. setToplicList copies the caller's items into a list
 * the adapter owns and redraws every row. A tap on a row goes to the listener set through
 * setItemClickListener, along with the row's position. Nothing in this adapter changes an item's
 * checked flag, so the checkbox only shows what the data says.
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
 * Describe:发布选择话题适配器
 */

public class PublishToplicAdapter extends RecyclerView.Adapter<PublishToplicAdapter.ViewHolder>{
    private Context context;
    /**
     * Starts empty, so getItemCount is 0 until setToplicList is called. Its contents are replaced
     * but the list object never is, so a list returned by getToplicList always reflects the
     * current data.
     */
    private List<SwitchChoiceDto> toplicList=new ArrayList<>();
    private PublishToplicAdapter.OnItemClickListener listener;
    public PublishToplicAdapter(Context context) {
        this.context=context;
    }

    /**
     * Returns the internal list itself, not a copy, so changes made to its items show up after the
     * next notify.
     */
    public List<SwitchChoiceDto> getToplicList() {
        return toplicList;
    }

    /**
     * Clears, then copies. An empty argument empties the list, and notifyDataSetChanged rebinds
     * every row because no finer-grained change is reported.
     */
    public void setToplicList(List<SwitchChoiceDto> toplicList) {
        this.toplicList.clear();
        this.toplicList.addAll(toplicList);
        notifyDataSetChanged();
    }

    @Override
    public PublishToplicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_publish_toplic_layout,parent,false);
        return new PublishToplicAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PublishToplicAdapter.ViewHolder holder, final int position) {
        if(toplicList.size()>0){
            holder.cbToplicTitle.setText(toplicList.get(position).getToplicTitle());
            holder.cbToplicTitle.setChecked(toplicList.get(position).isChecked());
            // The listener is set again on each bind so the captured position matches the item
            // this holder currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Until setItemClickListener is called, taps do nothing.
                    if(listener!=null){
                        listener.onItemClick(position,holder.itemView);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return toplicList.size();
    }

    public  class  ViewHolder extends  RecyclerView.ViewHolder{
        private final CheckBox cbToplicTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast requires cb_toplic_title in item_publish_toplic_layout to be a CheckBox.
            cbToplicTitle= (CheckBox) itemView.findViewById(R.id.cb_toplic_title);
        }
    }

    public void setItemClickListener(PublishToplicAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
