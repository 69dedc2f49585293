/*
 * Shows community names from a list of CommunitiesDto in a RecyclerView, using a row layout chosen
 * by the caller, and hands the tapped CommunitiesDto to the CustomItemClickListener declared here.
 * updateListView swaps in a new list and redraws. Because the inner ViewHolder reads the adapter's
 * current list when clicked, a tap resolves against the latest list.
 */
package com.pellevex.anjia.community.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.CommunitiesDto;
import com.pellevex.anjia.util.EmptyUtils;

import java.util.List;

public class SelectCommunityAdapter extends RecyclerView.Adapter<SelectCommunityAdapter.ViewHolder> {
    private Context context;
    private CustomItemClickListener listener;
    /**
     * Row layout id chosen by the caller; it must contain a TextView with id name_txt.
     */
    private int resource;
    private List<CommunitiesDto> commendCommunities;

    /**
     * Replaces the reference rather than copying it; a null list shows no rows.
     */
    public void updateListView(List<CommunitiesDto> list) {
        commendCommunities = list;
        notifyDataSetChanged();
    }

    public SelectCommunityAdapter(Context context, CustomItemClickListener listener,
                                  @LayoutRes int resource, List<CommunitiesDto> commendCommunities) {
        this.context = context;
        this.listener = listener;
        this.resource = resource;
        this.commendCommunities = commendCommunities;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(resource, parent, false);
        ViewHolder holder = new ViewHolder(itemView, listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        // Shows the name as stored, with no fallback for an empty or null name.
        holder.communityName.setText(commendCommunities.get(i).getCommunityName());
    }

    @Override
    public int getItemCount() {
        return commendCommunities == null ? 0 : commendCommunities.size();
    }

    /**
     * Not static, so onClick can read the adapter's current commendCommunities.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView communityName;
        private CustomItemClickListener listener;

        public ViewHolder(View itemView, CustomItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            communityName = (TextView) itemView.findViewById(R.id.name_txt);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null && EmptyUtils.isNotEmpty(commendCommunities)) {
                // Checks for NO_POSITION, which is returned while the row is removed or the
                // adapter awaits a layout. It also checks against the size, because updateListView
                // may have swapped in a shorter list before the tap.
                if (getAdapterPosition() != RecyclerView.NO_POSITION
                        && getAdapterPosition() < commendCommunities.size()) {
                    listener.onItemClick(commendCommunities.get(getAdapterPosition()));
                }
            }
        }
    }

    /**
     * Receives the tapped item itself, so the caller needs no position lookup.
     */
    public interface CustomItemClickListener {
        void onItemClick(CommunitiesDto entity);
    }


}
