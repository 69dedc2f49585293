/*
 * Renders the comments of a notice: each row shows a display name, the text, an avatar and the
 * creation time. A row whose parent id is the string "0" is a top-level comment; any other row is
 * a reply whose text gets the prefix "回复" + name + "：", with the name in blue. Names prefer the
 * real name and fall back to the user name. Row taps go to the CustomItemClickListener with the
 * adapter position.
 */
package com.pellevex.anjia.lifepayment.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.lifepayment.dto.FindNoticeReplyDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.ImageLoader.glide.GlideRoundTransform;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.widget.CircularImageView;

import java.util.List;

/**
 * 评论区
 */

public class CommentAreaAdapter extends RecyclerView.Adapter<CommentAreaAdapter.ViewHolder>{
    private Activity mActivity;
    private List<FindNoticeReplyDto> dtos;
    private CustomItemClickListener mCustomItemClickListener;

    public CommentAreaAdapter(Activity context, List<FindNoticeReplyDto> list, CustomItemClickListener customItemClickListener){
        this.mActivity = context;
        this.dtos = list;
        this.mCustomItemClickListener = customItemClickListener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_comment_area, parent, false);
        ViewHolder viewHolder = new ViewHolder(view,mCustomItemClickListener);
        return viewHolder;
    }

    /**
     * Scratch values held on the adapter and rewritten on each reply row; they hold meaning only
     * within one onBindViewHolder call.
     */
    private SpannableString content;
    private int nameLen;
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (dtos != null){
            FindNoticeReplyDto dto = dtos.get(position);
            // The parent id is compared as a string, so a null id takes the reply branch.
            if ("0".equals(dto.getPartentId())){
                //没有回复者
                if (TextUtils.isEmpty(dto.getName())){
                    // 如果姓名为空
                    holder.tv_name.setText(dto.getUserName());
                }else {
                    // 如果姓名不为空
                    holder.tv_name.setText(dto.getName());
                }

                holder.tv_reply.setText(dto.getReviewContent());
            }else {
                //有被回复人
                if (TextUtils.isEmpty(dto.getName())){
                    // 如果姓名为空
                    holder.tv_name.setText(dto.getUserName());
                }else {
                    // 如果姓名不为空
                    holder.tv_name.setText(dto.getName());
                }
                String msg = "";
                if (TextUtils.isEmpty(dto.getReplyName())){
                    // 如果被回复人姓名为空
                    msg = "回复"+dto.getReplyUserName()+"：";
                    nameLen = dto.getReplyUserName().length();
                }else {
                    // 如果被回复姓名不为空
                    msg = "回复"+dto.getReplyName()+"：";
                    nameLen = dto.getReplyName().length();
                }

                msg = msg+dto.getReviewContent();
                content = new SpannableString(msg);
                // The span runs from index 2, past the two-character "回复", to nameLen + 2,
                // covering only the name: for name "Li" the text "回复Li：hi" gets indices 2 to 4
                // colored, leaving the colon and comment in the default color.
                content.setSpan(new ForegroundColorSpan(Color.parseColor("#4A90E2")),2,nameLen+2,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_reply.setText(content);

            }
            // The avatar path is appended to Constant.Gateway.FirlUrl; with no path the default
            // head is set explicitly so a recycled row does not keep another user's avatar.
            if (!TextUtils.isEmpty(dto.getUserPic())){
                display(holder.iv_comment_avatar, Constant.Gateway.FirlUrl+dto.getUserPic());
            }else {
                holder.iv_comment_avatar.setImageResource(R.drawable.img_head);
            }
            // Divided by 1000 before formatting as in the notice list; long division drops the
            // rest, so 1500000000123 becomes 1500000000.
            long time = Long.valueOf(dto.getCreateDate());
            holder.tv_time.setText(DateUtil.coverDateFormat("yyyy-MM-dd HH:mm:ss",time/1000));
        }
    }

    /**
     * img_head is passed for both drawable arguments, so the same default head shows whichever
     * case applies, and GlideRoundTransform gets 5 as its value.
     */
    public void display(ImageView imageView,String iconUrl) {
        ImageUtils.loadImage(mActivity, iconUrl, imageView,
                R.drawable.img_head, R.drawable.img_head,new GlideRoundTransform(mActivity,5));
    }

    @Override
    public int getItemCount() {
        return dtos==null?0:dtos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CustomItemClickListener mCustomItemClickListener;
        private CircularImageView iv_comment_avatar;
        private TextView tv_time;
        private TextView tv_name;
        private TextView tv_reply;

        public ViewHolder(View view, CustomItemClickListener customItemClickListener) {
            super(view);
            mCustomItemClickListener = customItemClickListener;
            iv_comment_avatar = (CircularImageView) view.findViewById(R.id.iv_comment_avatar);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_reply = (TextView) view.findViewById(R.id.tv_reply);

            // The whole row is the click target, so any tap on a comment is reported.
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
