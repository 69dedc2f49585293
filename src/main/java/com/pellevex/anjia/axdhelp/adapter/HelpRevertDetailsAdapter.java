/*
 * Binds a list of ContentListsBean replies into rows that show the avatar, display name, like
 * state and count, date and comment text. onCreateViewHolder inflates the row layout, and
 * ViewHolder looks up its child views once. onBindViewHolder then fills them from the list entry
 * at the given position, falling back to a default avatar or placeholder text when a value is
 * missing. Taps on the avatar, name, comment text or like icon all go to the shared
 * CustomItemClickListener with the row position, so the caller tells them apart by the clicked
 * view.
 */
package com.pellevex.anjia.axdhelp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.home.dto.ContentListsBean;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.CircularImageView;
import com.bumptech.glide.Glide;

import java.util.List;

@SuppressWarnings("ALL")
public class HelpRevertDetailsAdapter extends RecyclerView.Adapter<HelpRevertDetailsAdapter.ViewHolder>{

    private Context context;
    
    private CustomItemClickListener customItemClickListener;
    
    /**
     * Held by reference, not copied; getItemCount reports 0 while it is null.
     */
    private List<ContentListsBean> list;

    public HelpRevertDetailsAdapter(Context context, CustomItemClickListener customItemClickListener, List<ContentListsBean> list) {
        this.context = context;
        this.customItemClickListener = customItemClickListener;
        this.list = list;
    }

    @Override
    public HelpRevertDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_help_revert_details_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final HelpRevertDetailsAdapter.ViewHolder holder, final int position) {
        final ContentListsBean dto = list.get(position);

        // Avatar paths are relative and are appended to the Constant.Gateway.FirlUrl prefix before
        // Glide loads them. Rows without one get the bundled default image, which also replaces
        // any picture left from a recycled row.
        if (StringUtils.hasLength(dto.getAvatar())){
            Glide.with(context).load(Constant.Gateway.FirlUrl + dto.getAvatar()).into(holder.civ_head);
        } else {
            holder.civ_head.setImageResource(R.drawable.img_head);
        }

        // Display name order: nickname first, then the masked user name, then a fixed placeholder
        // text.
        if (StringUtils.hasLength(dto.getNickName())){
            holder.tv_nick_name.setText(dto.getNickName());
        } else {
            if (StringUtils.hasLength(dto.getUserName())){
                holder.tv_nick_name.setText(userNameFormat(dto.getUserName()));
            } else {
                holder.tv_nick_name.setText("未知");
            }
        }

        if (dto.isIsPraise()){
            holder.iv_give_likes.setImageResource(R.drawable.img_give_likes_select);
        } else {
            holder.iv_give_likes.setImageResource(R.drawable.img_give_likes_unselect);
        }

        // Concatenating with "" hands setText a string; a bare int would be taken by setText as a
        // string resource id.
        holder.tv_give_like_number.setText(dto.getPraiseNumber() + "");

        if (StringUtils.hasLength(dto.getCreateDate())){
            holder.tv_time.setText(dto.getCreateDate());
        } else {
            holder.tv_time.setText("未知");
        }

        if (StringUtils.hasLength(dto.getComment())){
            holder.tv_information.setText(dto.getComment());
        } else {
            holder.tv_information.setText("未知");
        }

        // Each tap target reports the position captured at bind time together with its own view,
        // so the listener can tell the avatar, name, comment and like icon apart.
        holder.civ_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customItemClickListener.onItemClick(v, position);
            }
        });

        holder.tv_nick_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customItemClickListener.onItemClick(v, position);
            }
        });

        holder.tv_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customItemClickListener.onItemClick(v, position);
            }
        });

        holder.iv_give_likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customItemClickListener.onItemClick(v, position);
            }
        });

    }

    /**
     * 用 **** 替换用户名第 4 到第 7 个字符
     *
     * @param userName 用户名
     * @return 打码后的用户名
     */
    private String userNameFormat(String userName){
        // Keeps indexes 0 to 2, inserts four asterisks and keeps everything from index 7 on, so
        // "abcdefghij" becomes "abc****hij". The name needs at least 7 characters, or substring
        // throws StringIndexOutOfBoundsException.
        StringBuffer sb = new StringBuffer();
        sb.append(userName.substring(0, 3));
        sb.append("****");
        sb.append(userName.substring(7));
        return sb.toString();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the row's child views once per inflated row, so binding does no further findViewById
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircularImageView civ_head;
        private TextView tv_nick_name, tv_time, tv_information, tv_give_like_number;
        private ImageView iv_give_likes;
        public ViewHolder(View itemView) {
            super(itemView);

            civ_head = (CircularImageView)itemView.findViewById(R.id.civ_head);
            tv_give_like_number = (TextView)itemView.findViewById(R.id.tv_give_like_number);
            iv_give_likes = (ImageView)itemView.findViewById(R.id.iv_give_likes);
            tv_nick_name = (TextView)itemView.findViewById(R.id.tv_nick_name);
            tv_time = (TextView)itemView.findViewById(R.id.tv_time);
            tv_information = (TextView)itemView.findViewById(R.id.tv_information);
        }
    }
}
