/*
 * Renders logistics entries as a vertical timeline in a RecyclerView, each row holding a circle
 * marker, a connecting line, a time and a message. The row at position 0 gets a larger circle and
 * a coloured line, while every other row gets the small style. Each text falls back to "未知"
 * ("unknown") when its LogisticsDto field is empty.
 */
package com.pellevex.anjia.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.monthlyrent.dto.LogisticsDto;
import com.pellevex.anjia.util.DisplayUtil;
import com.pellevex.anjia.util.StringUtils;

import java.util.List;

public class LogisticalInfoAdapter extends RecyclerView.Adapter<LogisticalInfoAdapter.MyViewHolder> {

    private Context mContext;
    private List<LogisticsDto>  list;

    public LogisticalInfoAdapter(Context mContext, List<LogisticsDto> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_logistical_info_item, parent, false);
        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Both branches set the size, background and line colour, because a recycled holder keeps
        // whatever its previous row set. The values 18 and 10 pass through DisplayUtil.dip2px
        // before becoming the circle's width and height.
        if(position==0){
            holder.circleView.getLayoutParams().height=DisplayUtil.dip2px(mContext,18);
            holder.circleView.getLayoutParams().width=DisplayUtil.dip2px(mContext,18);
            holder.circleView.setBackgroundResource(R.drawable.shape_circule_bg);
            holder.lineView.setBackgroundColor(Color.parseColor("#62D4c4"));
        }else{
            holder.circleView.getLayoutParams().height=DisplayUtil.dip2px(mContext,10);
            holder.circleView.getLayoutParams().width=DisplayUtil.dip2px(mContext,10);
            holder.circleView.setBackgroundResource(R.drawable.shape_circule_black_bg);
            holder.lineView.setBackgroundColor(Color.parseColor("#C8C7C7"));
        }
        LogisticsDto dto=list.get(position);
        // StringUtils.hasLength decides the fallback, so a missing message or time shows the
        // placeholder instead of the previous row's text.
        if(StringUtils.hasLength(dto.getContext())){
            holder.tvMsg.setText(dto.getContext());
        }else{
            holder.tvMsg.setText("未知");
        }
        if(StringUtils.hasLength(dto.getTime())){
            holder.dateTv.setText(dto.getTime());
        }else{
            holder.dateTv.setText("未知");
        }
    }

    @Override
    public int getItemCount() {
        // Both arms of the conditional return the list size, so the count equals list.size(), and
        // the list must not be null.
        return list.size()!=0?list.size():0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private View circleView;
        private View lineView;
        private TextView dateTv;
        private TextView tvMsg;

        MyViewHolder(View itemView) {
            super(itemView);
            circleView = itemView.findViewById(R.id.circle_view);
            lineView = itemView.findViewById(R.id.line_view);
            dateTv = (TextView) itemView.findViewById(R.id.date_tv);
            tvMsg = (TextView) itemView.findViewById(R.id.tv_msg);
        }
    }
}
