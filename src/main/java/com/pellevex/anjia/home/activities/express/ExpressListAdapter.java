/*
 * Binds each item of the activity's list to a row with a title, a snippet and a date, showing "未知"
 * for any missing field. A tap on the row goes to the listener with its adapter position. A tap on
 * the details text opens the detail screen directly with the item's id.
 */
package com.pellevex.anjia.home.activities.express;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.LettersDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.StringUtils;

import java.util.List;

public class ExpressListAdapter extends RecyclerView.Adapter<ExpressListAdapter.ViewHolder> {
    private Context context;
    /**
     * Same instance as the activity's list, so its clear and addAll show up after
     * notifyDataSetChanged.
     */
    private List<LettersDto> list;
    private CustomItemClickListener customItemClickListener;

    public ExpressListAdapter(Context context, List<LettersDto> list, CustomItemClickListener customItemClickListener) {
        this.context = context;
        this.list = list;
        this.customItemClickListener = customItemClickListener;
    }

    @Override
    public ExpressListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_express_list, parent, false);
        ExpressListAdapter.ViewHolder viewHolder = new ViewHolder(view, customItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ExpressListAdapter.ViewHolder holder, int position) {
        // Final so the details click listener below captures the item bound at this position.
        final LettersDto dto = list.get(position);
        // The title falls back to the main title, then to "未知".
        if (StringUtils.hasLength(dto.getTitle())) {
            holder.tvMainTitle.setText(dto.getTitle());
        } else {
            if (StringUtils.hasLength(dto.getMainTitle())) {
                holder.tvMainTitle.setText(dto.getMainTitle());
            } else {
                holder.tvMainTitle.setText("未知");
            }
        }
        if (StringUtils.hasLength(dto.getSnippet())) {
            holder.tvTitle.setText(dto.getSnippet());
        } else {
            holder.tvTitle.setText("未知");
        }
        if (dto.getCreateDate() != null) {
            // The creation date is formatted as yyyy/MM/dd by DateUtil.
            holder.tvTime.setText(DateUtil.coverDateFormat("yyyy/MM/dd", dto.getCreateDate()));
        } else {
            holder.tvTime.setText("未知");
        }
        // A new listener is set on every bind, so a recycled row opens the item it now shows.
        holder.tvDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExpressListDetailActivity.class);
                intent.putExtra("id", dto.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns the list size; the list passed in must not be null.
        return list.size() > 0 ? list.size() : 0;
    }



    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CustomItemClickListener customItemClickListener;
        private TextView tvMainTitle;
        private TextView tvTime;
        private TextView tvTitle;
        private TextView tvDetails;

        public ViewHolder(View itemView, CustomItemClickListener customItemClickListener) {
            super(itemView);
            this.customItemClickListener = customItemClickListener;
            // A tap on the whole row goes to onClick below. The details text has its own listener
            // set in onBindViewHolder.
            itemView.setOnClickListener(this);
            this.tvMainTitle = (TextView) itemView.findViewById(R.id.tv_main_title);
            this.tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            this.tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            this.tvDetails = (TextView) itemView.findViewById(R.id.tv_details);
        }

        @Override
        public void onClick(View v) {
            if (customItemClickListener != null) {
                // getAdapterPosition can be -1 for a row being removed, which the activity's
                // bounds check rejects.
                customItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
