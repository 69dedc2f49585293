/*
 * Shows SmartAccessDto records in a RecyclerView, one item_lock_facility row each, with the access
 * name and a title that appears only for one access type. The list passed to the constructor is
 * read directly by position in onBindViewHolder and for the count, so it must be non-null.
 */
package com.pellevex.anjia.entranceguard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.dto.SmartAccessDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;

import java.util.List;

public class LockFacilityAdapter extends RecyclerView.Adapter<LockFacilityAdapter.ViewHolder> {

    private Context content;
    private List<SmartAccessDto> list;

    public LockFacilityAdapter(Context content, List<SmartAccessDto> list) {
        this.content = content;
        this.list = list;
    }

    @Override
    public LockFacilityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but with attachToRoot false lets the parent's layout params
        // apply, while the RecyclerView adds the view itself.
        View view = LayoutInflater.from(content).inflate(R.layout.item_lock_facility, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(LockFacilityAdapter.ViewHolder holder, final int position) {
        SmartAccessDto dto = list.get(position);
        // An empty record leaves the holder's views as they were last bound.
        if(EmptyUtils.isNotEmpty(dto)){
            // A missing or empty name shows the fallback label 未知 instead.
            if (StringUtils.hasLength(dto.getAccessName())){
                holder.tvLockName.setText(dto.getAccessName());
            }else{
                holder.tvLockName.setText("未知");
            }
            // The type is a boxed number. Checking for null first keeps the == 0 unboxing from
            // throwing. The title shows only for type 0, and null or any other value hides it.
            if(dto.getAuthencateAccessType()!=null && dto.getAuthencateAccessType()==0){
                holder.tvLockVisualTitle.setVisibility(View.VISIBLE);
            }else{
                holder.tvLockVisualTitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Both branches give list.size(), for example 0 for an empty list. The list must be
        // non-null here.
        return list.size()==0?0:list.size();
    }

    /**
     * Holds the name and title views, looked up once per created holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvLockName;
        private TextView tvLockVisualTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLockName = (TextView) itemView.findViewById(R.id.tv_lock_name);
            tvLockVisualTitle = (TextView) itemView.findViewById(R.id.tv_lock_visual_title);
        }
    }
}
