/*
 * Shows up to five ContentListsBean entries as short text rows with an optional comment count. Row
 * taps are forwarded, with the adapter position, to an OnClickAxbItemListener. The listener gets a
 * position rather than the bean, so the host must resolve it against the same list it passed in.
 */
package com.pellevex.anjia.home.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.home.dto.ContentListsBean;

import java.util.List;

public class HomeAxbAdapter extends RecyclerView.Adapter<HomeAxbAdapter.ViewHolder> {

    private Activity mActivity;
    List<ContentListsBean> dtos;
    private OnClickAxbItemListener mItemListener;

    public HomeAxbAdapter(Activity mActivity, List<ContentListsBean> axbList
            , OnClickAxbItemListener listener) {
        this.mActivity = mActivity;
        this.dtos = axbList;
        this.mItemListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_home_axb,parent,false);
        ViewHolder viewHolder = new ViewHolder(view, mItemListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getContent is called without a null check, so every bound entry needs non-null content.
        ContentListsBean dto = dtos.get(position);
        // Content longer than 23 characters is cut to its first 23 plus "...". For example, 30
        // characters display as 26; content of 23 or fewer characters is shown whole.
        if(dto.getContent().length() > 23) {
            holder.tv_content.setText(dto.getContent().substring(0,23) + "...");
        } else {
            holder.tv_content.setText(dto.getContent());
        }

        // The count badge shows only for a non-empty value other than "0". Both branches set
        // visibility because rows are recycled.
        if(!TextUtils.isEmpty(dto.getCommentsNumber())
                && !"0".equals(dto.getCommentsNumber())) {
            holder.tv_num.setVisibility(View.VISIBLE);
            holder.tv_num.setText(dto.getCommentsNumber());
        } else {
            holder.tv_num.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // at most five items are shown
        if (dtos == null) {
            return 0;
        } else {
            // Entries past index 4 stay in the list but are never bound.
            if( dtos.size() < 5) {
                return dtos.size();
            } else {
                return 5;
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_content;
        private TextView tv_num;
        private OnClickAxbItemListener mItemListener;
        public ViewHolder(View itemView, OnClickAxbItemListener listener) {
            super(itemView);
            mItemListener = listener;
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position as given by the holder, not the bean, so the listener
                    // must index the same list.
                    mItemListener.onItemClickAxbItem(v, getAdapterPosition());
                }
            });
        }
    }

    public interface OnClickAxbItemListener {
        void onItemClickAxbItem(View view, int position);
    }

}
