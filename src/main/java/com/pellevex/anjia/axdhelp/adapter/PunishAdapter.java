/*
 * Renders a feed of posts, one row per ContentListsBean. Each row shows an avatar, a display name,
 * the date, an optional category tag, a "community | grade" line, the post text and its images.
 * The images arrive as a JSON array string that fastjson parses. One image goes into a single
 * ImageView, several go into a three-column grid backed by a new PhotoAdapter, and none hides
 * both. Image taps go to the PhotoClickListener, and avatar or text taps go to ClickListener. The
 * list is the caller's own object, not a copy, so the caller must notify this adapter after
 * changing it.
 */
package com.pellevex.anjia.axdhelp.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.axdhelp.listener.PhotoClickListener;
import com.pellevex.anjia.home.dto.ContentListsBean;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.widget.SpecificRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 有问必答Adapter
 */
public class PunishAdapter extends RecyclerView.Adapter<PunishAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list. If the caller passes null,
     * getItemCount reports 0.
     */
    private List<ContentListsBean> contentLists = new ArrayList<>();
    /**
     * Overwritten on every bind of a row with several images, so it holds only the last one
     * created. Each grid keeps its own adapter.
     */
    private PhotoAdapter photoAdapter;
    private PhotoClickListener listener; // 多图点击接口
    /**
     * Like photoAdapter, reassigned on each bind of a row with several images.
     */
    private GridLayoutManager gridLayoutManager; // 网格布局管理器
    private int screenWidth; // 屏幕宽度，传给多图适配器
    private ClickListener clickListener; // item点击事件


    public PunishAdapter(Context context, List<ContentListsBean> contentLists, int screenWidth, PhotoClickListener listener, ClickListener clickListener) {
        this.mContext = context;
        this.contentLists = contentLists;
        this.screenWidth = screenWidth;
        this.listener = listener;
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_punish, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ContentListsBean contentListsBean = contentLists.get(position);
        holder.tv_content.setText(contentListsBean.getContent());
        // 加载用户头像
        ImageUtils.loadImage(mContext, Constant.Gateway.FirlUrl + contentListsBean.getAvatar(), holder.iv_head,
                R.drawable.img_head, R.drawable.img_head);
        // 用户名
        holder.tv_phone.setText(contentListsBean.getNickName() != null ? contentListsBean.getNickName() : userNameFormat(contentListsBean.getUserName()));
        //日期
        holder.tv_date.setText(contentListsBean.getCreateDate());
        // Both branches set visibility because a recycled holder keeps whatever the previous row
        // left.
        if (EmptyUtils.isNotEmpty(contentListsBean.getClassifyName())) {
            holder.tv_share.setVisibility(View.VISIBLE);
            //标签
            holder.tv_share.setText(contentListsBean.getClassifyName());
        } else {
            holder.tv_share.setVisibility(View.GONE);
        }
        //社区名称 | 等级名称
        holder.tv_community.setText(contentListsBean.getCommunityName() + " | " + contentListsBean.getGradeName());

        // 辅助图片，以JsonArray字符串数组的形式，用alibaba工具类解析
        final List<String> picDateList = JSONObject.parseArray(contentListsBean.getAssistImage(), String.class);
        // A null or empty parse result falls to the last branch and hides both image views.
        if (EmptyUtils.isNotEmpty(picDateList)) {
            // For example, ["a.jpg"] shows only iv_image, while four paths show the grid with two
            // rows of three columns.
            if (picDateList.size() == 1) {
                holder.rv_many_photo.setVisibility(View.GONE);
                holder.iv_image.setVisibility(View.VISIBLE);
                ImageUtils.loadImage(mContext, Constant.Gateway.FirlUrl + picDateList.get(0), holder.iv_image,
                        R.drawable.base_article_bigimage, R.drawable.base_article_bigimage_fail);
            } else {
                holder.rv_many_photo.setVisibility(View.VISIBLE);
                holder.iv_image.setVisibility(View.GONE);
                // A new manager is needed for each bind, because a LayoutManager can be attached
                // to only one RecyclerView at a time.
                gridLayoutManager = new GridLayoutManager(mContext, 3);
                holder.rv_many_photo.setLayoutManager(gridLayoutManager);
                // Passes screenWidth and the photo listener on to PhotoAdapter, which receives
                // this row's parsed list.
                photoAdapter = new PhotoAdapter(mContext, picDateList, screenWidth, listener);
                holder.rv_many_photo.setAdapter(photoAdapter);
            }
        } else {
            holder.rv_many_photo.setVisibility(View.GONE);
            holder.iv_image.setVisibility(View.GONE);
        }

        // A tap on the single image opens index 0 of this row's parsed list. The handler is set
        // even when the view is hidden.
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.clickPhoto(picDateList, 0);
            }
        });

        // The item is looked up by the position captured at bind time, when the click happens.
        holder.iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击事件
                clickListener.clickPhoto(contentLists.get(position));
            }
        });
        // A tap on the post text reports the item as a detail request, while a tap on the avatar
        // goes through clickPhoto.
        holder.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击事件
                clickListener.clickDetail(contentLists.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list rather than failing.
        return contentLists != null ? contentLists.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_head;
        private TextView tv_phone, tv_community, tv_date, tv_content, tv_share;
        private ImageView iv_image;
        private SpecificRecyclerView rv_many_photo;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            tv_community = (TextView) itemView.findViewById(R.id.tv_community);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_share = (TextView) itemView.findViewById(R.id.tv_share);
            rv_many_photo = (SpecificRecyclerView) itemView.findViewById(R.id.rv_many_photo);
        }
    }

    /**
     * Used only when nickName is null. It keeps characters 0 to 2, replaces 3 to 6 with four
     * asterisks and keeps the rest, so "13812345678" becomes "138****5678". Names shorter than 7
     * characters make substring throw.
     */
    private String userNameFormat(String userName) {
        StringBuffer sb = new StringBuffer();
        sb.append(userName.substring(0, 3));
        sb.append("****");
        sb.append(userName.substring(7));
        return sb.toString();
    }

    /**
     * Both callbacks receive the bean of the tapped row: clickPhoto for the avatar, clickDetail
     * for the content text.
     */
    public interface ClickListener {
        void clickPhoto(ContentListsBean bean);

        void clickDetail(ContentListsBean bean);

    }
}
