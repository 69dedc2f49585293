/*
 * Shows one row per bound community. Each row has the date its monthly parking fee is paid up to,
 * an overdue mark once that date has passed, and a renew button. Rows are filled in
 * onBindViewHolder from the list held by reference. The nested ViewHolder gets its four text views
 * through xUtils annotation injection. Tapping renew hands the row position to the
 * CustomItemClickListener given at construction.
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
import com.pellevex.anjia.my.dto.BoundCommunityDto;
import com.pellevex.anjia.util.DateUtil;

import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MonthlyRentInfoAdapter extends RecyclerView.Adapter<MonthlyRentInfoAdapter.ViewHolder> {

    private Context context;
    private List<BoundCommunityDto> communityDtos;
    private CustomItemClickListener listener;

    public MonthlyRentInfoAdapter(Context context, List<BoundCommunityDto> communityDtos, CustomItemClickListener listener) {
        this.context = context;
        this.communityDtos = communityDtos;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_car_monthly_rent_info_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        BoundCommunityDto dto = communityDtos.get(position);
        holder.communityNameTv.setText(dto.getCommunityName());
        // Holders are recycled, so the overdue mark is hidden first. It is shown again only when
        // this row's end time is earlier than the current time.
        holder.overdueMarkTv.setVisibility(View.GONE);
        if (dto.getMonthlyEndTime() != null) {
            if (dto.getMonthlyEndTime().getTime() < new Date().getTime()) {
                holder.overdueMarkTv.setVisibility(View.VISIBLE);
            }
            // For example, an end time that has already passed shows both the formatted paid-up
            // date and the overdue mark.
            holder.renewToTv.setText("缴费至：" + DateUtil.coverDateFormat("yyyy/MM/dd", dto.getMonthlyEndTime()));
        } else {
            holder.renewToTv.setText("缴费至：" + "未知");
        }

        // The renew button appears only when the community supports paying the parking fee online.
        if (dto.isParkingFeeOnline()) {
            holder.renewTv.setVisibility(View.VISIBLE);
        } else {
            holder.renewTv.setVisibility(View.GONE);
        }

        // The position is the one captured when the row was bound. A null listener makes the tap
        // do nothing.
        holder.renewTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return communityDtos != null ? communityDtos.size() : 0;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.community_name_tv)
        private TextView communityNameTv;

        @ViewInject(R.id.overdue_mark_tv)
        private TextView overdueMarkTv;

        @ViewInject(R.id.renew_to_tv)
        private TextView renewToTv;

        @ViewInject(R.id.renew_tv)
        private TextView renewTv;


        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @ViewInject fields from itemView; without this call all four stay null.
            x.view().inject(this, itemView);
        }
    }

}
