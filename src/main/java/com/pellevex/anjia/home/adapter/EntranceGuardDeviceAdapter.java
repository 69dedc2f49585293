/*
 * Lists entrance-guard devices from AllBottomPopDtos as numbered rows and reports row taps, with
 * the adapter position, to a CustomItemClickListener. Each row's icon, number visibility, text
 * colour and name are chosen from the dto's online, access-type, search and use-type fields. Click
 * handling lives in the ViewHolder, which registers itself on its row when created.
 */
package com.pellevex.anjia.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.home.dto.AllBottomPopDtos;
import com.pellevex.anjia.listeners.CustomItemClickListener;

import java.util.List;

public class EntranceGuardDeviceAdapter extends RecyclerView.Adapter<EntranceGuardDeviceAdapter.ViewHolder> {

    private Context mContext;

    private List<AllBottomPopDtos> dtos;

    /**
     * May be null; the ViewHolder checks before calling it.
     */
    private CustomItemClickListener mCustomItemClickListener;

    public EntranceGuardDeviceAdapter(Context mContext, List<AllBottomPopDtos> dtos, CustomItemClickListener listener) {
        this.mContext = mContext;
        this.dtos = dtos;
        this.mCustomItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_entrance_guard_device, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, mCustomItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The number is 1-based, so position 0 shows "1.". It is set before the null check, so it
        // is written on every bind.
        holder.tv_num.setText((position + 1) + ".");
        if (dtos != null) {
            AllBottomPopDtos dto = dtos.get(position);
            // Online devices, or those with access type 0, take the highlighted branch. Online
            // ones show the wifi icon and the access name; the others show the camera icon and the
            // lock name.
            if (dto.isOnline() || dto.isOnline() || dto.getAuthencateAccessType() == 0) {
                holder.iv_type.setImageResource(dto.isOnline() ? R.drawable.img_device_wifi : R.drawable.img_device_canmer);
                holder.tv_num.setVisibility(View.VISIBLE);
                holder.tv_name.setTextColor(Color.parseColor("#FC8D68"));
                // The name is the community, a hyphen, the device name, then one suffix for use
                // type 0 and another for every other value.
                holder.tv_name.setText(dto.getCommunityName() + "-" + (dto.isOnline() ? dto.getAccessName() : dto.getLockName()) + ((dto.getUseType() == 0) ? "进" : "出"));
            } else {
                // The remaining devices are highlighted with the online icon when isSearch is
                // true. Otherwise they are grey, with the offline icon and the number hidden.
                // Every branch sets icon, visibility and colour because rows are recycled.
                if (dto.isSearch()) {
                    holder.iv_type.setImageResource(R.drawable.img_device_online);
                    holder.tv_num.setVisibility(View.VISIBLE);
                    holder.tv_name.setTextColor(Color.parseColor("#FC8D68"));
                } else {
                    holder.iv_type.setImageResource(R.drawable.img_device_offline);
                    holder.tv_num.setVisibility(View.GONE);
                    holder.tv_name.setTextColor(Color.parseColor("#444444"));
                }
                holder.tv_name.setText(dto.getCommunityName() + "-" + (dto.getLockName()) + ((dto.getUseType() == 0) ? "进" : "出"));
            }
        }
    }

    @Override
    public int getItemCount() {
        return dtos == null ? 0 : dtos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView tv_num;
        private TextView  tv_name;
        private ImageView iv_type;
        private CustomItemClickListener mCustomItemClickListener;
        public ViewHolder(View itemView, CustomItemClickListener listener) {
            super(itemView);
            mCustomItemClickListener = listener;
            itemView.setOnClickListener(this);
            tv_num = (TextView)itemView.findViewById(R.id.tv_num);
            tv_name = (TextView)itemView.findViewById(R.id.tv_name);
            iv_type = (ImageView)itemView.findViewById(R.id.iv_type);
        }

        @Override
        public void onClick(View v) {
            if (mCustomItemClickListener != null) {
                // The position is read at tap time, so it reflects list changes made after the row
                // was bound.
                mCustomItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

}
