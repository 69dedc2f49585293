/*
 * Shows rooms as a RecyclerView list, one row per RoomDto showing its room name. setData copies
 * the given rooms into the adapter's own list and redraws. Each bind sets a click handler that
 * reports the room number and position to RoomOnItemClickListener.
 */
package com.pellevex.anjia.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.community.dto.RoomDto;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ShowHouseAdapter extends RecyclerView.Adapter<ShowHouseAdapter.ViewHolder> {

    private Context context;
    //集合
    private List<RoomDto> allRoom = new ArrayList<>();
    //回调接口
    private RoomOnItemClickListener listener;

    //构造方法
    public ShowHouseAdapter(Context context, RoomOnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<RoomDto> allRoom) {
        this.allRoom.clear();
        // Copying means later edits to the caller's list don't reach the adapter; passing null
        // makes addAll throw.
        this.allRoom.addAll(allRoom);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //item布局
        View view = LayoutInflater.from(context).inflate(R.layout.layout_my_house_recyclerview_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        if (listener != null) {
            // A new handler replaces the old one on each bind, and when there is no listener none
            // is set.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.roomItemClick(allRoom.get(position).getRoomNumber(), position);
                }
            });
        }
        //绑定数据
        holder.tvRoomName.setText(allRoom.get(position).getRoom());

    }

    @Override
    public int getItemCount() {
        return allRoom != null ? allRoom.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        //房间名
        @ViewInject(R.id.tv_room_name)
        TextView tvRoomName;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            // xUtils fills the @ViewInject fields here, so tvRoomName is only usable after this
            // call.
            x.view().inject(ViewHolder.this, itemView);
        }
    }

    //接口（回调接口）adapter中寻找点击相应的点击事件
    public interface RoomOnItemClickListener {
        void roomItemClick(String roomNumber, int position);
    }

}
