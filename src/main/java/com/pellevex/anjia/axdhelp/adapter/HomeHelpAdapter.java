/*
 * Binds ContentListsBean help posts into feed cards that show the author avatar and name,
 * community and grade, date, text, an optional category tag, attached images, and the collect,
 * comment and like counters with their selected states. onBindViewHolder fills one card from the
 * list entry at its position, and a header view is shown only above the first card. Images arrive
 * as a JSON array string and are shown either as a single image or in a grid; tapping either one
 * opens PhoteBrowserActivity with the full image list. Taps on the avatar, name, text and the
 * three counter areas go to the shared CustomItemClickListener with the clicked view and position.
 */
package com.pellevex.anjia.axdhelp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.axdhelp.activity.PhoteBrowserActivity;
import com.pellevex.anjia.home.dto.ContentListsBean;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.CircularImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class HomeHelpAdapter extends RecyclerView.Adapter<HomeHelpAdapter.ViewHolder>{

    private Context context;
    
    private CustomItemClickListener customItemClickListener;
    
    private List<ContentListsBean> list;

    /**
     * A new HelpTopicDetailsAdapter replaces this each time a card with several images is bound,
     * so it refers to the most recently bound grid.
     */
    private HelpTopicDetailsAdapter adapter;

    public HomeHelpAdapter(Context context, CustomItemClickListener customItemClickListener, List<ContentListsBean> list) {
        this.context = context;
        this.customItemClickListener = customItemClickListener;
        this.list = list;
    }

    @Override
    public HomeHelpAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_help_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final HomeHelpAdapter.ViewHolder holder, final int position) {

        // Only the first card shows the header view. The else branch is needed because a recycled
        // holder may come from position 0.
        if (position == 0){
            holder.view.setVisibility(View.VISIBLE);
        } else {
            holder.view.setVisibility(View.GONE);
        }

        final ContentListsBean dto = list.get(position);
        // When EmptyUtils treats dto as empty, none of the fields below are reset, so a recycled
        // card keeps what it showed before. The tap listeners after this block are still attached.
        if (EmptyUtils.isNotEmpty(dto)) {

            // Avatar paths are relative to Constant.Gateway.FirlUrl. The default image also clears
            // a picture left from a recycled card.
            if (StringUtils.hasLength(dto.getAvatar())){
                Glide.with(context).load(Constant.Gateway.FirlUrl + dto.getAvatar()).into(holder.civ_head);
            } else {
                holder.civ_head.setImageResource(R.drawable.img_head);
            }

            // Display name order: nickname first, then the masked user name, then a fixed
            // placeholder text.
            if (StringUtils.hasLength(dto.getNickName())){
                holder.tv_nick_name.setText(dto.getNickName());
            } else {
                if (StringUtils.hasLength(dto.getUserName())){
                    holder.tv_nick_name.setText(userNameFormat(dto.getUserName()));
                } else {
                    holder.tv_nick_name.setText("未知");
                }
            }

            // Community name and positioning info are joined with no separator. Positioning info
            // on its own is never shown, and without a community name the placeholder text is
            // used.
            if (StringUtils.hasLength(dto.getCommunityName()) && StringUtils.hasLength(dto.getPositioningInfo())){
                holder.tv_community_name.setText(dto.getCommunityName() + dto.getPositioningInfo());
            } else if (StringUtils.hasLength(dto.getCommunityName())){
                holder.tv_community_name.setText(dto.getCommunityName());
            } else {
                holder.tv_community_name.setText("未知");
            }

            if (StringUtils.hasLength(dto.getGradeName())){
                holder.tv_community_title.setText(dto.getGradeName());
            } else {
                holder.tv_community_title.setText("未知");
            }

            if (StringUtils.hasLength(dto.getCreateDate())){
                holder.tv_time.setText(dto.getCreateDate());
            } else {
                holder.tv_time.setText("未知");
            }

            if (StringUtils.hasLength(dto.getContent())){
                holder.tv_topic.setText(dto.getContent());
            } else {
                holder.tv_topic.setText("未知");
            }

            // With no classify name the category tag is hidden rather than given placeholder text.
            if (StringUtils.hasLength(dto.getClassifyName())){
                holder.tv_share.setVisibility(View.VISIBLE);
                holder.tv_share.setText(dto.getClassifyName());
            } else {
                holder.tv_share.setVisibility(View.GONE);
            }

            // getAssistImage holds a JSON array of relative image paths. It is parsed twice: into
            // imgList for display and into images for the browser intent.
            if (StringUtils.hasLength(dto.getAssistImage())){
                final ArrayList<String> imgList = (ArrayList<String>) JSON.parseArray(dto.getAssistImage(), String.class);
                final List<String> images = JSONObject.parseArray(dto.getAssistImage(), String.class);
                // Case choice: ["a.jpg","b.jpg"] has size 2 and goes to the grid; ["a.jpg"] loads
                // straight into the single ImageView; "[]" hides both. Every branch sets the
                // visibility of both views because holders are recycled.
                if (EmptyUtils.isNotEmpty(imgList) && imgList.size() > 1) {
                    // 多张图片用网格显示
                    holder.iv_topic_img.setVisibility(View.GONE);
                    holder.gridView.setVisibility(View.VISIBLE);
                    adapter = new HelpTopicDetailsAdapter(context, imgList);
                    holder.gridView.setAdapter(adapter);
                } else if (EmptyUtils.isNotEmpty(imgList) && imgList.size() == 1){
                    holder.gridView.setVisibility(View.GONE);
                    holder.iv_topic_img.setVisibility(View.VISIBLE);
                    Glide.with(context).load(Constant.Gateway.FirlUrl + imgList.get(0)).into(holder.iv_topic_img);
                } else {
                    holder.iv_topic_img.setVisibility(View.GONE);
                    holder.gridView.setVisibility(View.GONE);
                }
                // A grid tap passes the tapped index as "position" so the browser can open at that
                // image. The whole list is sent as a JSON string under "PIC".
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(context, PhoteBrowserActivity.class);
                        intent.putExtra("PIC", JSONObject.toJSONString(images));
                        intent.putExtra("position", position);
                        context.startActivity(intent);
                    }
                });
                // A single-image tap sends the list under "PIC" without a "position" extra.
                holder.iv_topic_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PhoteBrowserActivity.class);
                        intent.putExtra("PIC", JSONObject.toJSONString(images));
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.iv_topic_img.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.GONE);
            }

            // Counters fall back to "0" when EmptyUtils reports the value as empty. Concatenating
            // with "" turns the number into text for setText.
            if (EmptyUtils.isNotEmpty(dto.getCollectionNumber())){
                holder.tv_collect_unselect.setText(dto.getCollectionNumber() + "");
            } else {
                holder.tv_collect_unselect.setText("0");
            }

            // Both branches set a drawable, so a recycled card never keeps the previous card's
            // collect or like state.
            if (dto.isIsCollection()){
                holder.iv_collect_unselect.setImageResource(R.drawable.img_collect_select);
            } else {
                holder.iv_collect_unselect.setImageResource(R.drawable.img_collect_unselect);
            }

            if (EmptyUtils.isNotEmpty(dto.getCommentsNumber())){
                holder.tv_commentaries_details.setText(dto.getCommentsNumber() + "");
            } else {
                holder.tv_commentaries_details.setText("0");
            }

            if (EmptyUtils.isNotEmpty(dto.getPraiseNumber())){
                holder.tv_give_likes.setText(dto.getPraiseNumber() + "");
            } else {
                holder.tv_give_likes.setText("0");
            }

            if (dto.isIsPraise()){
                holder.iv_give_likes.setImageResource(R.drawable.img_give_likes_select);
            } else {
                holder.iv_give_likes.setImageResource(R.drawable.img_give_likes_unselect);
            }

        }
        // These six listeners are attached on every bind, even when dto was empty. Each forwards
        // its own view, so the listener can tell apart the avatar, name, text and the collect,
        // comment and like areas.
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

        holder.tv_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customItemClickListener.onItemClick(v, position);
            }
        });

        holder.rl_collect_unselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customItemClickListener.onItemClick(v, position);
            }
        });

        holder.rl_commentaries_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customItemClickListener.onItemClick(v, position);
            }
        });

        holder.rl_give_likes.setOnClickListener(new View.OnClickListener() {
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
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up each card's child views once per inflated card, so binding only sets their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /** 头部  */
        private View view = null;
        private CircularImageView civ_head;
        private TextView tv_nick_name, tv_community_name, tv_community_title, tv_time, tv_topic;
        private ImageView iv_topic_img;
        private GridView gridView;

        /** 商品晒单   */
        private ImageView iv_merchandise;
        private TextView tv_merchandise_name, tv_merchandise_price;

        /** 底部  */
        private RelativeLayout rl_collect_unselect, rl_commentaries_details, rl_give_likes;
        private ImageView iv_give_likes, iv_collect_unselect;

        private TextView tv_give_likes, tv_collect_unselect, tv_commentaries_details, tv_share;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.view_head);

            civ_head = (CircularImageView)itemView.findViewById(R.id.civ_head);
            tv_nick_name = (TextView)itemView.findViewById(R.id.tv_nick_name);
            tv_community_name = (TextView)itemView.findViewById(R.id.tv_community_name);
            tv_community_title = (TextView)itemView.findViewById(R.id.tv_community_title);
            tv_time = (TextView)itemView.findViewById(R.id.tv_time);
            tv_topic = (TextView)itemView.findViewById(R.id.tv_topic);

            /** 话题图片  */
            iv_topic_img = (ImageView)itemView.findViewById(R.id.iv_topic_img);
            // gridView and iv_topic_img share the image slot, and binding makes at most one of
            // them visible.
            gridView = (GridView)itemView.findViewById(R.id.gv_help_details);

            /** 商品详情  */
            iv_merchandise = (ImageView)itemView.findViewById(R.id.iv_merchandise);
            tv_merchandise_name = (TextView)itemView.findViewById(R.id.tv_merchandise_name);
            tv_merchandise_price = (TextView)itemView.findViewById(R.id.tv_merchandise_price);

            // The RelativeLayouts are the tap targets, while the ImageViews and TextViews show
            // each counter's state and count.
            rl_collect_unselect = (RelativeLayout) itemView.findViewById(R.id.rl_collect_unselect);
            iv_collect_unselect = (ImageView)itemView.findViewById(R.id.iv_collect_unselect);
            tv_collect_unselect = (TextView)itemView.findViewById(R.id.tv_collect_unselect);
            rl_commentaries_details = (RelativeLayout) itemView.findViewById(R.id.rl_commentaries_details);
            tv_commentaries_details = (TextView)itemView.findViewById(R.id.tv_commentaries_details);
            rl_give_likes = (RelativeLayout) itemView.findViewById(R.id.rl_give_likes);
            iv_give_likes = (ImageView)itemView.findViewById(R.id.iv_give_likes);
            tv_give_likes = (TextView)itemView.findViewById(R.id.tv_give_likes);

            tv_share = (TextView)itemView.findViewById(R.id.tv_share);

        }
    }
}
