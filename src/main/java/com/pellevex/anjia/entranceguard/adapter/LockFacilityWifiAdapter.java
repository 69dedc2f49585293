/*
 * Binds UserAccessListDto records to RecyclerView rows, one per entry, setting only the lock name
 * from each record's access name. The constructor's list is read directly for binding and for the
 * count, so it must be non-null.
 */
package com.pellevex.anjia.entranceguard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.dto.UserAccessListDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;

import java.util.List;

public class LockFacilityWifiAdapter extends RecyclerView.Adapter<LockFacilityWifiAdapter.ViewHolder> {

    private Context content;
    private List<UserAccessListDto> list;

    public LockFacilityWifiAdapter(Context content, List<UserAccessListDto> list) {
        this.content = content;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses item_lock_facility with attachToRoot false, so the RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(content).inflate(R.layout.item_lock_facility, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        UserAccessListDto dto = list.get(position);
        // An empty record leaves the recycled row's name text unchanged.
        if(EmptyUtils.isNotEmpty(dto)){
            // A null or empty name falls back to 未知.
            if (StringUtils.hasLength(dto.getAccessName())){
                holder.tvLockName.setText(dto.getAccessName());
            }else{
                holder.tvLockName.setText("未知");
            }
        }
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list. The count is its size, and 0 when it is empty.
        return list.size()==0?0:list.size();
    }

    /**
     * Only the name view is looked up; other views in the layout keep their inflated state.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvLockName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLockName = (TextView) itemView.findViewById(R.id.tv_lock_name);
        }
    }
}
