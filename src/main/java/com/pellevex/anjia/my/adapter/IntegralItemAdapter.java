/*
 * Lists point records as RecyclerView rows, each showing a comment, a signed point amount, a time
 * and an icon. onBindViewHolder reads one MyIntegralDto and chooses the icon, sign and colour from
 * its point type. Each ViewHolder forwards taps on its whole row to the shared
 * CustomItemClickListener, together with the row's current adapter position.
 */
package com.pellevex.anjia.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.MyIntegralDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.DateUtil;

import java.util.List;

public class IntegralItemAdapter extends RecyclerView.Adapter<IntegralItemAdapter.ViewHolder> {

    private Context context;
    private List<MyIntegralDto> mRecords;
    private CustomItemClickListener mCustomItemClickListener;

    public IntegralItemAdapter(Context context, List<MyIntegralDto> records, CustomItemClickListener customItemClickListener) {
        this.context = context;
        this.mRecords = records;
        this.mCustomItemClickListener = customItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_integral_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, mCustomItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvType.setText(mRecords.get(position).getComment());
        // Only pointType 1 picks the task image. Any other value, including 0 or an unknown code,
        // falls to the shop image.
        if (mRecords.get(position).getPointType() == 1) {//任务
            holder.imageView.setImageResource(R.drawable.img_task);
        } else {//商城
            holder.imageView.setImageResource(R.drawable.img_shop);
        }
        // The same test chooses sign and colour. pointSub 20 with pointType 1 shows "+20" in
        // color_bg_text_orange, and with pointType 2 it shows "-20" in the interdelete colour.
        if (mRecords.get(position).getPointType() == 1) {
            holder.tvNumber.setText("+" + mRecords.get(position).getPointSub());
            holder.tvNumber.setTextColor(context.getResources().getColor(R.color.color_bg_text_orange));
        } else {
            holder.tvNumber.setText("-" + mRecords.get(position).getPointSub());
            holder.tvNumber.setTextColor(context.getResources().getColor(R.color.interdelete));
        }
        // The pattern and the operate time go to DateUtil.coverDateFormat, and its returned string
        // is shown as is.
        String time = DateUtil.coverDateFormat("yyyy/MM/dd HH:mm:ss", mRecords.get(position).getOperateTime());
        holder.tvTime.setText(time);
    }

    @Override
    public int getItemCount() {
        return mRecords == null ? 0 : mRecords.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvType;
        private TextView tvTime;
        private TextView tvNumber;
        private ImageView imageView;
        /**
         * Holds the adapter's listener. It may be null, and then taps are ignored.
         */
        private CustomItemClickListener mCustomItemClickListener;

        public ViewHolder(View view, CustomItemClickListener customItemClickListener) {
            super(view);
            mCustomItemClickListener = customItemClickListener;
            imageView = (ImageView) view.findViewById(R.id.image_integral_item);
            tvType = (TextView) view.findViewById(R.id.type_integral_item);
            tvTime = (TextView) view.findViewById(R.id.time_integral_item);
            tvNumber = (TextView) view.findViewById(R.id.number_integral_item);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mCustomItemClickListener != null) {
                mCustomItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
