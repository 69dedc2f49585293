/*
 * Shows the user's communities in a RecyclerView, one row each with the community's name and its
 * number of access points. The screen pushes data in through notifyData, which replaces the
 * adapter's own copy and redraws the rows. A tap on a row opens LockFacilityActivity with that
 * community's access-point list. A tap on delete passes the row index to the registered
 * CustomItemClickListener, so the screen must handle removal itself and then call notifyData
 * again.
 */
package com.pellevex.anjia.entranceguard.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.activity.LockFacilityActivity;
import com.pellevex.anjia.entranceguard.dto.AccessCommunityDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的门禁：每行一个小区。点行打开该小区的门禁设备，点删除交给界面处理。
 */
public class MyEntranceGuardAdapter extends RecyclerView.Adapter<MyEntranceGuardAdapter.ViewHolder> {

    private Context context;
    /**
     * The adapter owns this list. notifyData copies entries into it instead of keeping the
     * caller's list, so later changes to the caller's list do not show until notifyData runs
     * again.
     */
    private List<AccessCommunityDto> dtoList = new ArrayList<>();
    private CustomItemClickListener customItemClickListener;

    public MyEntranceGuardAdapter(Context context) {
        this.context = context;
    }

    public void setCustomItemClickListener(CustomItemClickListener customItemClickListener) {
        this.customItemClickListener = customItemClickListener;
    }

    /**
     * Clears the list before adding, so each call replaces the rows rather than appending to them.
     * A null list leaves zero rows.
     */
    public void notifyData(List<AccessCommunityDto> list) {
        dtoList.clear();
        if (list != null) {
            dtoList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_entrance_guard, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final AccessCommunityDto dto = dtoList.get(position);
        // An empty or missing community name shows "未知" instead of a blank row.
        holder.tvCommunityName.setText(StringUtils.hasLength(dto.getCommunityName()) ? dto.getCommunityName() : "未知");
        // A null access-point list counts as 0. Three entries display as "3个门禁".
        int count = dto.getSmartaccess() == null ? 0 : dto.getSmartaccess().size();
        holder.tvAccessCount.setText(count + "个门禁");
        holder.rlLockFacility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this row's access-point list as a Serializable extra. The key
                // "SmartAccessDto" must match wherever the extra is read.
                Intent intent = new Intent(context, LockFacilityActivity.class);
                intent.putExtra("SmartAccessDto", (Serializable) dto.getSmartaccess());
                context.startActivity(intent);
            }
        });
        // The click listeners are set again on every bind. A recycled row must report its current
        // position, not the position it had last time.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customItemClickListener != null) {
                    customItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dtoList.size();
    }

    /**
     * Looks up the row's views once, when the row is created, so binding only sets text and
     * listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCommunityName, tvAccessCount;
        private RelativeLayout rlLockFacility;
        private Button btnDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCommunityName = (TextView) itemView.findViewById(R.id.tv_community_name);
            tvAccessCount = (TextView) itemView.findViewById(R.id.tv_access_count);
            rlLockFacility = (RelativeLayout) itemView.findViewById(R.id.rl_lock_facility);
            btnDelete = (Button) itemView.findViewById(R.id.btn_delete);
        }
    }
}
