/*
 * RecyclerView adapter that lists authorizations handed to other users. Each row shows the end of
 * validity as yyyy/MM/dd and the recipient's user name, with "未知" (unknown) when either is
 * missing. Tapping a row's cancel view passes that row's position to the listener, which decides
 * what cancelling does.
 */
package com.pellevex.anjia.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.my.dto.DevolutedUserDto;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.StringUtils;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AuthorizationRecordInfoAdapter extends RecyclerView.Adapter<AuthorizationRecordInfoAdapter.ViewHolder> {
    private Context context;
    private List<DevolutedUserDto> devolutedUsers;
    private CustomItemClickListener listener;

    public AuthorizationRecordInfoAdapter(Context context, List<DevolutedUserDto> devolutedUsers, CustomItemClickListener listener) {
        this.context = context;
        this.devolutedUsers = devolutedUsers;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.my_car_authorization_record_info_item_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        DevolutedUserDto authorization = devolutedUsers.get(position);
        // The "有效期：" (valid until) prefix stays when the end time is null; only the date part
        // becomes "未知".
        if (authorization.getDevoluteEndTime() != null) {
            holder.validDateTv.setText("有效期：" + DateUtil.coverDateFormat("yyyy/MM/dd", authorization.getDevoluteEndTime()));
        } else {
            holder.validDateTv.setText("有效期：未知");
        }
        if (StringUtils.hasLength(authorization.getUserName())) {
            holder.authorizeToTv.setText("授权给：" + authorization.getUserName());
        } else {
            holder.authorizeToTv.setText("授权给：未知");
        }

        // The listener gets the position captured at bind time. After items are inserted or
        // removed, the rows must be rebound (for example with notifyDataSetChanged) for that index
        // to match the list again. A null listener makes the tap do nothing.
        holder.cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return devolutedUsers != null ? devolutedUsers.size() : 0;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.valid_date_tv)
        private TextView validDateTv;
        @ViewInject(R.id.authorize_to_tv)
        private TextView authorizeToTv;
        @ViewInject(R.id.cancel_tv)
        private TextView cancelTv;

        public ViewHolder(View view) {
            super(view);
            // xUtils fills the three @ViewInject fields from the item view here; onBindViewHolder
            // relies on them being set.
            x.view().inject(ViewHolder.this, view);
        }
    }
}
