/*
 * Lists community names in a RecyclerView and reports row taps to a CustomItemClickListener
 * supplied by the caller. onCreateViewHolder inflates a row and gives its holder the listener, and
 * the holder treats the whole row as the click target. onBindViewHolder reads the shared list at
 * the row's position to set the divider and the name text.
 */
package com.pellevex.anjia.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.CommunitiesDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;

import java.util.List;

public class HomeSelectCommunityAdapter extends RecyclerView.Adapter<HomeSelectCommunityAdapter.ViewHolder>{

    private Context context;
    /**
     * Kept by reference, not copied; a null list shows no rows.
     */
    private List<CommunitiesDto> list;
    private CustomItemClickListener customItemClickListener;

    public HomeSelectCommunityAdapter(Context context, List<CommunitiesDto> list, CustomItemClickListener customItemClickListener){
        this.context = context;
        this.list = list;
        this.customItemClickListener = customItemClickListener;
    }

    @Override
    public HomeSelectCommunityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_select_community_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, customItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HomeSelectCommunityAdapter.ViewHolder holder, int position) {

        // Every row except the last shows its divider, and INVISIBLE keeps the line's space so the
        // last row keeps the same height. With 3 rows, positions 0 and 1 show the line and
        // position 2 hides it.
        if(position!=getItemCount()-1){
            holder.view_line.setVisibility(View.VISIBLE);
        }else{
            holder.view_line.setVisibility(View.INVISIBLE);
        }

        CommunitiesDto communitiesDto = list.get(position);

        // When the dto fails isNotEmpty the name view is not set and keeps whatever text it
        // already had.
        if(EmptyUtils.isNotEmpty(communitiesDto)){
            if(StringUtils.hasLength(communitiesDto.getCommunityName())){
                holder.tv_community_name.setText(communitiesDto.getCommunityName());
            }else{
                // Empty names show 未知 ("unknown").
                holder.tv_community_name.setText("未知");
            }
        }

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView tv_community_name;
        private View view_line;

        private CustomItemClickListener customItemClickListener;

        public ViewHolder(View itemView, CustomItemClickListener customItemClickListener) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.customItemClickListener = customItemClickListener;
            tv_community_name = (TextView) itemView.findViewById(R.id.tv_community_name);
            view_line = itemView.findViewById(R.id.view_line);
        }

        @Override
        public void onClick(View v) {
            // A null listener makes taps do nothing; getAdapterPosition gives the row's position
            // at click time, not at bind time.
            if (customItemClickListener != null) {
                customItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
