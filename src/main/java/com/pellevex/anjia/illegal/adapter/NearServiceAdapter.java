/*
 * RecyclerView adapter for nearby service points, optionally preceded by one header view at
 * position 0. It keeps its own copy of the data in mList alongside the base class's data. When a
 * header is set it shifts positions by one, so click callbacks receive the index within the data
 * list together with the item. The header row is created from the stored view and is never bound.
 */
package com.pellevex.anjia.illegal.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseRecyclerAdapter;
import com.pellevex.anjia.illegal.dto.NearServiceDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近服务点列表，第一行是头部（重新定位）；点击服务点回调所在位置和服务点
 */
public class NearServiceAdapter extends BaseRecyclerAdapter<NearServiceDto> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;

    private View mHeaderView;
    /**
     * Mirrors the latest addDatas call; item counts and binding read this list, not the base
     * class's.
     */
    private final List<NearServiceDto> mList = new ArrayList<>();
    private OnItemClickListener<NearServiceDto> mItemClickListener;

    public void setHeaderView(View headerView) {
        // Notifying an insertion at 0 makes the existing rows move down by one.
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener<NearServiceDto> listener) {
        super.setOnItemClickListener(listener);
        // Kept here as well because onBindViewHolder attaches the click handler itself.
        mItemClickListener = listener;
    }

    @Override
    public void addDatas(List<NearServiceDto> datas) {
        // Replaces rather than appends: the old list is cleared, and null leaves it empty.
        mList.clear();
        if (datas != null) {
            mList.addAll(datas);
        }
        super.addDatas(datas);
    }

    @Override
    public int getItemViewType(int position) {
        return mHeaderView != null && position == 0 ? TYPE_HEADER : TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // A header adds one row, e.g. 5 service points give 6 rows.
        return mHeaderView == null ? mList.size() : mList.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new Holder(mHeaderView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_near_service, parent, false);
        return new ServiceHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        //去掉头部后的真实位置
        final int realPosition = mHeaderView == null ? position : position - 1;
        // For example, with a header, adapter position 3 reads mList index 2.
        final NearServiceDto data = mList.get(realPosition);
        onBind(viewHolder, realPosition, data);
        if (mItemClickListener != null) {
            // A new listener is set on every bind so that the captured position and item match the
            // row currently shown.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(realPosition, data);
                }
            });
        }
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, NearServiceDto data) {
        ServiceHolder holder = (ServiceHolder) viewHolder;
        holder.tv_business_name.setText(data.getBusinessName());
        // A null or empty address or distance shows as blank text.
        holder.tv_address.setText(TextUtils.isEmpty(data.getAddress()) ? "" : data.getAddress());
        holder.tv_distance.setText(TextUtils.isEmpty(data.getDistance()) ? "" : data.getDistance());
    }

    static class ServiceHolder extends RecyclerView.ViewHolder {
        TextView tv_business_name, tv_address, tv_distance;

        ServiceHolder(View itemView) {
            super(itemView);
            tv_business_name = (TextView) itemView.findViewById(R.id.tv_business_name);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
        }
    }
}
