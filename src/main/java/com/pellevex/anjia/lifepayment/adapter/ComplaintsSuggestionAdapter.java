/*
 * Shows complaint, suggestion and praise summaries in RecyclerView rows: content, poster name,
 * avatar, status label, category label, comment and view counts, and post date. Each missing value
 * falls back to "未知", or "0" for counts, so a row never shows empty fields for null data. The
 * inner ViewHolder caches the row's views and forwards row taps with the adapter position to
 * CustomItemClickListener. Unlike the sibling adapters, the constructor takes the listener before
 * the list.
 */
package com.pellevex.anjia.lifepayment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.lifepayment.dto.ComplaintsAdviceDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.CircularImageView;

import java.util.List;

/**
 * 投诉建议
 */

public class ComplaintsSuggestionAdapter extends RecyclerView.Adapter<ComplaintsSuggestionAdapter.ViewHolder>{
    private Context context;
    private CustomItemClickListener customItemClickListener;
    private List<ComplaintsAdviceDto> list;
    public ComplaintsSuggestionAdapter(Context context,CustomItemClickListener customItemClickListener,List<ComplaintsAdviceDto> list){
        this.context=context;
        this.customItemClickListener=customItemClickListener;
        this.list=list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.layout_complaints_suggestion_item,parent,false);
        ViewHolder viewHolder=new ViewHolder(view,customItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null entry skips binding, so a recycled row would keep its earlier content.
        ComplaintsAdviceDto dto=list.get(position);
        if(EmptyUtils.isNotEmpty(dto)){
            if(StringUtils.hasLength(dto.getComplaintContent())){
                holder.tvContent.setText(dto.getComplaintContent());
            }else{
                holder.tvContent.setText("未知");
            }
            // The name prefers nickname, then userName, then "未知".
            if(StringUtils.hasLength(dto.getNickname())){
                holder.tvName.setText(dto.getNickname());
            }else if(StringUtils.hasLength(dto.getUserName())){
                holder.tvName.setText(dto.getUserName());
            }else{
                holder.tvName.setText("未知");
            }
            if(StringUtils.hasLength(dto.getPhoto())){
                // The photo path is relative and is joined to the gateway base. img_head is both
                // placeholder and error image.
                ImageUtils.loadImage(context, Constant.Gateway.FirlUrl + dto.getPhoto(), holder.circularImageView, R.drawable.img_head, R.drawable.img_head);
            }else{
                holder.circularImageView.setImageResource(R.drawable.img_head);
            }
            // Status 0 to 3 map to not handled, replied, done and deleted. A non-null code outside
            // that range sets no text and leaves a recycled row's label.
            if(dto.getStatus()!=null){
                if(dto.getStatus()==0){
                    holder.tvType.setText("未处理");
                }else if(dto.getStatus()==1){
                    holder.tvType.setText("已回复");
                }else if(dto.getStatus()==2){
                    holder.tvType.setText("已完成");
                }else if(dto.getStatus()==3){
                    holder.tvType.setText("已删除");
                }
            }else{
                holder.tvType.setText("未知");
            }
            // Type 0, 1 and 2 map to complaint, suggestion and praise. Other non-null values set
            // no text.
            if(dto.getComplaintType()!=null){
                if(dto.getComplaintType()==0){
                    holder.tvEvaluation.setText("投诉");
                }else if(dto.getComplaintType()==1){
                    holder.tvEvaluation.setText("建议");
                }else if(dto.getComplaintType()==2){
                    holder.tvEvaluation.setText("表扬");
                }
            }else{
                holder.tvEvaluation.setText("未知");
            }
            if(dto.getCommentTimes()!=null){
                // Adding "" turns the number into a String. Passing an int to setText would be
                // read as a string resource id instead.
                holder.tvMessageNumber.setText(dto.getCommentTimes()+"");
            }else{
                holder.tvMessageNumber.setText("0");
            }
            if(dto.getBrowseTimes()!=null){
                holder.tvLookNumber.setText(dto.getBrowseTimes()+"");
            }else{
                holder.tvLookNumber.setText("0");
            }
            if(dto.getCreateDate()!=null){
                // The time is divided by 1000 before formatting as yyyy/MM/dd, e.g. 1500000000000
                // is passed as 1500000000.
                String date=DateUtil.formatDate("yyyy/MM/dd",dto.getCreateDate()/1000);
                holder.tvTime.setText(date);
            }else{
                holder.tvTime.setText("未知");
            }
        }
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }
    /**
     * Holds one summary row's views and forwards taps on the whole row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private CustomItemClickListener customItemClickListener;
        private CircularImageView  circularImageView;
        private TextView tvName;
        private TextView tvContent;
        private TextView tvType;
        private TextView tvEvaluation;
        private TextView tvMessageNumber;
        private TextView tvLookNumber;
        private TextView tvTime;
        public ViewHolder(View itemView, CustomItemClickListener customItemClickListener) {
            super(itemView);
            this.customItemClickListener=customItemClickListener;
            circularImageView= (CircularImageView) itemView.findViewById(R.id.civ_complaints);
            tvName= (TextView) itemView.findViewById(R.id.tv_name);
            tvContent= (TextView) itemView.findViewById(R.id.tv_content);
            tvType= (TextView) itemView.findViewById(R.id.tv_type);
            tvEvaluation= (TextView) itemView.findViewById(R.id.tv_evaluation);
            tvMessageNumber= (TextView) itemView.findViewById(R.id.tv_message_number);
            tvLookNumber= (TextView) itemView.findViewById(R.id.tv_look_number);
            tvTime= (TextView) itemView.findViewById(R.id.tv_time);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position can be RecyclerView.NO_POSITION (-1) if the item left the adapter
            // before the tap was handled.
            if(customItemClickListener!=null){
                customItemClickListener.onItemClick(v,getAdapterPosition());
            }
        }
    }
}
