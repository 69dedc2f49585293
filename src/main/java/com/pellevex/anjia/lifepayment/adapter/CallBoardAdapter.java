/*
 * Binds notices to rows showing title, start date and content, and passes taps on a whole row to
 * the CustomItemClickListener with the row's adapter position. The list is kept as given, so the
 * caller must call notifyDataSetChanged after changing it.
 */
package com.pellevex.anjia.lifepayment.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.lifepayment.dto.FindNoticeDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.DateUtil;

import java.util.List;

public class CallBoardAdapter extends RecyclerView.Adapter<CallBoardAdapter.ViewHolder>{
    private Activity mActivity;
    private List<FindNoticeDto> mNoticeDtos;
    private CustomItemClickListener mCustomItemClickListener;

    public CallBoardAdapter(Activity context,List<FindNoticeDto> list,CustomItemClickListener customItemClickListener){
        this.mActivity = context;
        this.mNoticeDtos = list;
        this.mCustomItemClickListener = customItemClickListener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_call_board, parent, false);
        ViewHolder viewHolder = new ViewHolder(view,mCustomItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null list also gives a count of 0, so this check only matters if the list is set to
        // null between count and bind.
        if (mNoticeDtos != null){
            FindNoticeDto dto = mNoticeDtos.get(position);
            holder.tv_title.setText(dto.getNoticeTitle());
            // The start date is divided by 1000 before DateUtil.coverDateFormat is called; 1000L
            // keeps the sum in long arithmetic, so 1500000000123 becomes 1500000000.
            holder.tv_date.setText(DateUtil.coverDateFormat("yyyy/MM/dd",dto.getStartDate()/1000L));
            holder.tv_content.setText(dto.getNoticeContent());
        }
    }

    @Override
    public int getItemCount() {
        return mNoticeDtos==null?0: mNoticeDtos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iv_icon;//通知文章图标
        private TextView tv_date;//发布日期
        private TextView tv_title;//通知标题
        /**
         * Fixed at construction, so every row reports to the same listener the adapter was built
         * with.
         */
        private final CustomItemClickListener mCustomItemClickListener;
        private TextView tv_content;

        public ViewHolder(View view, CustomItemClickListener customItemClickListener) {
            super(view);
            mCustomItemClickListener = customItemClickListener;
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            // The whole row view is the click target here, not one inner view.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mCustomItemClickListener != null) {
                // Reports the position at the time of the tap, which can differ from the position
                // used when the row was bound.
                mCustomItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
