/*
 * Renders the replies under a complaint as RecyclerView rows. Each row shows an avatar, an age or
 * date, the author, an optional reply-to line, the content, and a bottom spacer on the last row
 * only. onCreateViewHolder inflates the row and builds the inner ViewHolder, which caches the
 * views and forwards taps on the whole row to CustomItemClickListener with the adapter position.
 * Missing text falls back to "未知".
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
import com.pellevex.anjia.lifepayment.dto.ReplyDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.CircularImageView;

import java.util.Date;
import java.util.List;

/**
 * 投诉详情评论Adapter
 */

public class ComplaintsDetailsAdapter extends RecyclerView.Adapter<ComplaintsDetailsAdapter.ViewHolder>{
    private Context context;
    private List<ReplyDto> list;
    private CustomItemClickListener customItemClickListener;
    public ComplaintsDetailsAdapter(Context context,List<ReplyDto> list,CustomItemClickListener customItemClickListener){
        this.context=context;
        this.list=list;
        this.customItemClickListener=customItemClickListener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.layout_complaints_details_item,parent,false);
        ViewHolder viewHolder=new ViewHolder(view,customItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ReplyDto dto=list.get(position);
        if(EmptyUtils.isNotEmpty(dto)){
            if(StringUtils.hasLength(dto.getReplyUserPic())){
                // The stored path is relative, so it is prefixed with the gateway base. img_head
                // serves as both the loading and the failure image.
                ImageUtils.loadImage(context,Constant.Gateway.FirlUrl + dto.getReplyUserPic(), holder.ivCommentAvatar, R.drawable.img_head, R.drawable.img_head);
            }else{
                holder.ivCommentAvatar.setImageResource(R.drawable.img_head);
            }


            // With no creation time the time view is left untouched and may show a recycled row's
            // value.
            if(dto.getCreateDate()!=null){
                Date nowDate=new Date();
                // Elapsed whole seconds. For example, 90 minutes ago gives time 5400, so day 0,
                // hours 1, minute 90, and the row shows "1小时前".
                int time= (int) (nowDate.getTime()/1000-dto.getCreateDate()/1000);
                int day=time/(24*3600);
                int hours=time/(60*60);
                int minute=time/(60);
                // day>1 needs at least two full days. A reply 30 hours old has day 1 and so shows
                // "30小时前", while one 3 days old shows the yyyy/MM/dd date.
                if(day>1){
                    holder.tvTime.setText(DateUtil.formatDate("yyyy/MM/dd",dto.getCreateDate()/1000));
                }else{
                    if(hours>=1) {
                        holder.tvTime.setText(hours + "小时前");
                    }else{
                        holder.tvTime.setText(minute+ "分钟前");
                    }
                }
            }
            // The name prefers replyName, then replyUserName, then the placeholder.
            if(StringUtils.hasLength(dto.getReplyName())){
                holder.tvName.setText(dto.getReplyName());
            }else if(StringUtils.hasLength(dto.getReplyUserName())){
                holder.tvName.setText(dto.getReplyUserName());

            }else{
                holder.tvName.setText("未知");
            }
            // parentId "0" marks a top-level reply with no reply-to line. Any other value shows
            // "回复" plus the target's name or user name. An empty parentId leaves visibility as it
            // was.
            if(StringUtils.hasLength(dto.getParentId())){
                if("0".equals(dto.getParentId())){
                    holder.tvReply.setVisibility(View.GONE);
                }else{
                    holder.tvReply.setVisibility(View.VISIBLE);
                    if(StringUtils.hasLength(dto.getName())){
                        holder.tvReply.setText("回复"+dto.getName());
                    }else if(StringUtils.hasLength(dto.getUserName())){
                        holder.tvReply.setText("回复"+dto.getUserName());
                    }else{
                        holder.tvReply.setText("");
                    }
                }
            }
            if(StringUtils.hasLength(dto.getReviewContent())){
                holder.tvContent.setText(dto.getReviewContent());
            }else{
                holder.tvContent.setText("未知");
            }
            // The spacer is set in both branches so a recycled row that was last does not keep it.
            if(position==list.size()-1){
                holder.viewBottom.setVisibility(View.VISIBLE);
            }else{
                holder.viewBottom.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }
    /**
     * Holds one reply row's views and reports taps on the whole row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private CustomItemClickListener customItemClickListener;
        private CircularImageView  ivCommentAvatar;
        private TextView tvTime;
        private TextView tvName;
        private TextView tvReply;
        private TextView tvContent;
        private View viewBottom;
        public ViewHolder(View itemView, CustomItemClickListener customItemClickListener) {
            super(itemView);
            this.customItemClickListener=customItemClickListener;
            ivCommentAvatar= (CircularImageView) itemView.findViewById(R.id.iv_comment_avatar);
            tvTime= (TextView) itemView.findViewById(R.id.tv_time);
            tvName= (TextView) itemView.findViewById(R.id.tv_name);
            tvReply= (TextView) itemView.findViewById(R.id.tv_reply);
            tvContent= (TextView) itemView.findViewById(R.id.tv_content);
            viewBottom=itemView.findViewById(R.id.view_bottom);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(customItemClickListener!=null){
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row's item was
                // removed before the tap was handled.
                customItemClickListener.onItemClick(v,getAdapterPosition());
            }
        }
    }
}
