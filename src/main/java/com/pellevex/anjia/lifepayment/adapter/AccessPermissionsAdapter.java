/*
 * Lists property rooms, each row showing building plus room, with the building name as a header
 * only on the row at which that building was first bound. The key map records that position per
 * building and is kept across binds until clearKey is called, so a changed list keeps the old
 * positions until then. Clicks are passed on by the view holder.
 */
package com.pellevex.anjia.lifepayment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevex.anjia.R;
import com.pellevex.anjia.lifepayment.dto.PropertyRoomDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccessPermissionsAdapter extends RecyclerView.Adapter<AccessPermissionsViewHolder> {
    private Context context;
    private List<PropertyRoomDto> list;
    private Map<String, Integer> key;
    private CustomItemClickListener customItemClickListener;

    public AccessPermissionsAdapter(Context context, List<PropertyRoomDto> list, CustomItemClickListener customItemClickListener) {
        this.context = context;
        this.list = list;
        this.customItemClickListener = customItemClickListener;
        key = new HashMap<>();
    }

    public void clearKey(){
        key.clear();
    }

    @Override
    public void onBindViewHolder(AccessPermissionsViewHolder holder, int position) {
        PropertyRoomDto roomDto = list.get(position);
        // The header is hidden first because recycled views may still show the header of another
        // row.
        holder.tv_title.setVisibility(View.GONE);
        if (StringUtils.hasLength(roomDto.getBuilding())){
            // 同一楼栋只在其首次出现的位置显示标题
            if (key.keySet().contains(roomDto.getBuilding())){
                // Example: rows 0 and 1 are both in building A; binding row 0 stores A→0 and shows
                // the header, binding row 1 finds 0 ≠ 1 and keeps it hidden, and rebinding row 0
                // after a scroll matches and shows it again.
                if (key.get(roomDto.getBuilding()) == position){
                    holder.tv_title.setVisibility(View.VISIBLE);
                    holder.tv_title.setText(roomDto.getBuilding());
                }
            }else {
                key.put(roomDto.getBuilding(),position);
                holder.tv_title.setVisibility(View.VISIBLE);
                holder.tv_title.setText(roomDto.getBuilding());
            }
        }

        holder.tv_room_numer.setText(roomDto.getBuilding()+roomDto.getRoom());
    }

    @Override
    public AccessPermissionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_access, parent, false);
        AccessPermissionsViewHolder viewHolder = new AccessPermissionsViewHolder(view,customItemClickListener);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0:list.size();
    }
}
