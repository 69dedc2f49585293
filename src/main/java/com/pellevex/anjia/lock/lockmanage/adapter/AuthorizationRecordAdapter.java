/*
 * Binds a list of push-message records into RecyclerView rows, each showing a title, content text
 * and creation time, with a placeholder text in place of any missing field. The adapter inflates
 * one row layout per holder, and each holder forwards taps on its whole row to the supplied
 * item-click listener together with the row's current adapter position.
 */
package com.pellevex.anjia.lock.lockmanage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.lock.dto.GetPushMessageDto;
import com.pellevex.anjia.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class AuthorizationRecordAdapter extends RecyclerView.Adapter<AuthorizationRecordAdapter.ViewHolder> {

    private Context context;
    /**
     * Replaced by the constructor argument, so the adapter holds the caller's own list reference;
     * a null list yields zero items.
     */
    private List<GetPushMessageDto> mList = new ArrayList<>();
    private CustomItemClickListener mCustomItemClickListener;
    public AuthorizationRecordAdapter(Context context,List<GetPushMessageDto> dtos,CustomItemClickListener customItemClickListener){
        this.context=context;
        this.mList=dtos;
        this.mCustomItemClickListener=customItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_authorization_record,parent,false);
        ViewHolder viewHolder = new ViewHolder(view,mCustomItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GetPushMessageDto dto = mList.get(position);
        // A null entry leaves the row's views untouched.
        if(dto!=null){
            if(TextUtils.isEmpty(dto.getMsgContent())){
                holder.tv_msg_content.setText("未知");
            }else{
                holder.tv_msg_content.setText(dto.getMsgContent());
            }
            if(TextUtils.isEmpty(dto.getTitle())){
                holder.tv_msg_title.setText("未知");
            }else{
                holder.tv_msg_title.setText(dto.getTitle());
            }
            if(dto.getCreateTime()==null){
                holder.tv_time_msg.setText("未知");
            }else{
                // Only null is checked for the time; turning it into text is left to DateUtil with
                // a minute-precision year-month-day hour:minute pattern.
                holder.tv_time_msg.setText(DateUtil.coverDateFormat("yyyy-MM-dd HH:mm", dto.getCreateTime()));
            }


        }
    }

    @Override
    public int getItemCount() {
        return mList==null?0:mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView iv_msg;
        private TextView tv_msg_title,tv_msg_content,tv_time_msg;
        private final CustomItemClickListener mCustomItemClickListener;

        public ViewHolder(View view, CustomItemClickListener customItemClickListener) {
            super(view);
            mCustomItemClickListener = customItemClickListener;
            iv_msg = (ImageView) view.findViewById(R.id.iv_msg);
            tv_msg_title= (TextView) view.findViewById(R.id.tv_msg_title);
            tv_msg_content= (TextView) view.findViewById(R.id.tv_msg_content);
            tv_time_msg= (TextView) view.findViewById(R.id.tv_time_msg);
            // The whole item view is the click target, so a tap anywhere on the row reaches
            // onClick.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(mCustomItemClickListener!=null){
                // getAdapterPosition is read at click time rather than bind time, so the listener
                // gets the row's position after any later inserts or removals; it can be
                // NO_POSITION (-1) while a layout update is pending.
                mCustomItemClickListener.onItemClick(v,getAdapterPosition());
            }
        }
    }

}
