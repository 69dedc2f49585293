/*
 * Binds comment entries to item_help_details_layout rows: avatar, display name, text, date, like
 * state and up to three reply previews. Each reply preview is drawn as "name:comment" with the
 * name coloured, and a count label appears when there are more than three replies. Names fall back
 * from nickname to a user name masked by userNameFormat to "未知". Taps on the avatar, name, reply
 * area, comment icon and like icon all go to one CustomItemClickListener with the tapped view and
 * the row position, so the receiver tells them apart by view.
 */
package com.pellevex.anjia.axdhelp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.home.dto.ContentListsBean;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.CircularImageView;
import com.bumptech.glide.Glide;

import java.util.List;

public class HelpDetailsAdapter extends RecyclerView.Adapter<HelpDetailsAdapter.ViewHolder> {
    private Context context;
    /**
     * Scratch span shared by all reply lines; it is rebuilt before every setText, so no value
     * carries between lines or rows.
     */
    private SpannableString spannableString=null;
    private CustomItemClickListener customItemClickListener;
    /**
     * Held by reference; a null list shows no rows.
     */
    private List<ContentListsBean> list;

    public HelpDetailsAdapter(Context context, CustomItemClickListener customItemClickListener,
                              List<ContentListsBean> list) {
        this.context = context;
        this.customItemClickListener = customItemClickListener;
        this.list = list;
    }

    @Override
    public HelpDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_help_details_layout,parent,false);
        HelpDetailsAdapter.ViewHolder viewHolder = new HelpDetailsAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final HelpDetailsAdapter.ViewHolder holder,final int position) {
        ContentListsBean dto = list.get(position);
        // When the entry fails this check no view in the row is reset, so a recycled row keeps
        // what its previous entry set; the click listeners below are still attached.
        if (EmptyUtils.isNotEmpty(dto)){
            if (StringUtils.hasLength(dto.getAvatar())){
                // The avatar is a relative path joined to Constant.Gateway.FirlUrl; an empty one
                // shows the default head image instead.
                Glide.with(context).load(Constant.Gateway.FirlUrl+dto.getAvatar()).into(holder.civ_head);

            }else {
                holder.civ_head.setImageResource(R.drawable.img_head);
            }

            // Nickname wins; otherwise the user name is masked by userNameFormat, which needs at
            // least 7 characters.
            if (StringUtils.hasLength(dto.getNickName())){
                holder.tv_name.setText(dto.getNickName());
            }else if (StringUtils.hasLength(dto.getUserName())){
                holder.tv_name.setText(userNameFormat(dto.getUserName()));
            }else {
                holder.tv_name.setText("未知");
            }

            if (StringUtils.hasLength(dto.getComment())){
                holder.tv_appraise_content.setText(dto.getComment());
            }else {
                holder.tv_appraise_content.setText("未知");
            }

            if (StringUtils.hasLength(dto.getCreateDate())){
                holder.tv_time.setText(dto.getCreateDate());
            }else{
                holder.tv_time.setText("未知");
            }

            // Both branches set an icon, so a recycled row never shows the previous entry's like
            // state.
            if (dto.isIsPraise()){
                holder.iv_give_like.setImageResource(R.drawable.img_give_likes_select);
            }else {
                holder.iv_give_like.setImageResource(R.drawable.img_give_likes_unselect);
            }

            // Each branch below sets the visibility of every reply line and label it relies on,
            // because recycled rows would otherwise keep the previous entry's layout.
            if (EmptyUtils.isNotEmpty(dto.getCommentsListsInside())){
                holder.ll_commentaries.setVisibility(View.VISIBLE);

                // Three or more replies: all three lines are shown and filled from replies 0, 1
                // and 2 in list order.
                if (dto.getCommentsListsInside().size()>=3){
                    holder.tv_information_one.setVisibility(View.VISIBLE);
                    holder.tv_information_two.setVisibility(View.VISIBLE);
                    holder.tv_information_three.setVisibility(View.VISIBLE);

                    String name=null;
                    // A reply's display name follows the same order as the entry's own name:
                    // nickname, then masked user name, then "未知".
                    for (int i = 0;i<dto.getCommentsListsInside().size();i++){
                        if (StringUtils.hasLength(dto.getCommentsListsInside().get(i).getNickName())){
                            name=dto.getCommentsListsInside().get(i).getNickName();
                        }else if (StringUtils.hasLength(dto.getCommentsListsInside().get(i).getUserName())){
                            name= userNameFormat(dto.getCommentsListsInside().get(i).getUserName());
                        }else {
                            name="未知";
                        }

                        // A null reply text becomes empty, so the line reads "name:" instead of
                        // containing "null".
                        if (i==0){
                            String str = name + ":" + (dto.getCommentsListsInside().get(0).getComment()==null?""
                                    :dto.getCommentsListsInside().get(0).getComment());
                            spannableString = new SpannableString(str);
                            // The colour span covers characters 0 to name.length(), the name only;
                            // the colon and reply keep the default colour, so in "abc:hi" only
                            // "abc" is coloured.
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4A90E2")), 0,
                                    name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.tv_information_one.setText(spannableString);
                        }else if (i==1){
                            String str = name + ":" + (dto.getCommentsListsInside().get(1).getComment()==null?""
                                    :dto.getCommentsListsInside().get(1).getComment());
                            spannableString = new SpannableString(str);
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4A90E2")), 0,
                                    name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.tv_information_two.setText(spannableString);
                        }else if (i==2){
                            String str = name + ":" + (dto.getCommentsListsInside().get(2).getComment()==null?""
                                    :dto.getCommentsListsInside().get(2).getComment());
                            spannableString = new SpannableString(str);
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4A90E2")), 0,
                                    name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.tv_information_three.setText(spannableString);
                        }
                    }

                    // With five replies the label reads 共5条信息 >; with exactly three it is hidden,
                    // since every reply already has a line.
                    if (dto.getCommentsListsInside().size()>3){
                        holder.tv_commentaries_number.setVisibility(View.VISIBLE);
                        holder.tv_commentaries_number.setText("共"+dto.getCommentsListsInside().size()+"条信息"+" >");
                    }else {
                        holder.tv_commentaries_number.setVisibility(View.GONE);
                    }
                }else {
                    // One or two replies: line three stays hidden, and line two is hidden first
                    // and then shown by the loop only when a second reply exists.
                    holder.tv_information_three.setVisibility(View.GONE);
                    holder.tv_information_two.setVisibility(View.GONE);

                    String name=null;
                    for (int i = 0;i<dto.getCommentsListsInside().size();i++){
                        if (StringUtils.hasLength(dto.getCommentsListsInside().get(i).getNickName())){
                            name=dto.getCommentsListsInside().get(i).getNickName();
                        }else if (StringUtils.hasLength(dto.getCommentsListsInside().get(i).getUserName())){
                            name=userNameFormat(dto.getCommentsListsInside().get(i).getUserName());
                        }else {
                            name="未知";
                        }

                        if (i==0){
                            String str = name + ":" + (dto.getCommentsListsInside().get(0).getComment()==null?""
                                    :dto.getCommentsListsInside().get(0).getComment());
                            spannableString = new SpannableString(str);
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4A90E2")), 0,
                                    name==null?0:name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.tv_information_one.setText(spannableString);
                            holder.tv_information_one.setVisibility(View.VISIBLE);
                        }else if (i==1){
                            String str = name + ":" + (dto.getCommentsListsInside().get(1).getComment()==null?""
                                    :dto.getCommentsListsInside().get(1).getComment());
                            spannableString = new SpannableString(str);
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4A90E2")), 0,
                                    name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.tv_information_two.setText(spannableString);
                            holder.tv_information_two.setVisibility(View.VISIBLE);
                        }
                    }

                    // No count label, because every reply fits on the visible lines.
                    holder.tv_commentaries_number.setVisibility(View.GONE);
                }
            }else {
                // With no replies the whole reply area is hidden.
                holder.ll_commentaries.setVisibility(View.GONE);
            }
        }

        // Each listener captures the bind-time position and calls customItemClickListener without
        // a null check, so a listener must be supplied at construction.
        holder.civ_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customItemClickListener.onItemClick(v,position);
            }
        });

        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customItemClickListener.onItemClick(v,position);
            }
        });

        holder.ll_commentaries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customItemClickListener.onItemClick(v,position);
            }
        });

        holder.iv_commentaries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customItemClickListener.onItemClick(v,position);
            }
        });

        holder.iv_give_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customItemClickListener.onItemClick(v,position);
            }
        });
    }

    /**
     * Keeps the first 3 characters, inserts four asterisks and keeps everything from index 7,
     * hiding characters 3 to 6: "abcdefghijk" becomes "abc****hijk". A 7-character name becomes
     * its first 3 plus "****"; a shorter one makes substring throw
     * StringIndexOutOfBoundsException.
     */
    private String userNameFormat(String userName){
        StringBuffer sb = new StringBuffer();
        sb.append(userName.substring(0,3));
        sb.append("****");
        sb.append(userName.substring(7));
        return sb.toString();
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return list==null?0:list.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row so binding does no repeated
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircularImageView civ_head;
        private TextView tv_name,tv_appraise_content,tv_information_one,tv_information_two,tv_information_three,
                tv_commentaries_number,tv_time;
        private LinearLayout ll_commentaries;
        private ImageView iv_commentaries,iv_give_like;

        public ViewHolder(View itemView) {
            super(itemView);
            civ_head = (CircularImageView) itemView.findViewById(R.id.civ_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_appraise_content = (TextView) itemView.findViewById(R.id.tv_appraise_content);
            ll_commentaries = (LinearLayout) itemView.findViewById(R.id.ll_commentaries);
            tv_information_one = (TextView) itemView.findViewById(R.id.tv_information_one);
            tv_information_two = (TextView) itemView.findViewById(R.id.tv_information_two);
            tv_information_three = (TextView) itemView.findViewById(R.id.tv_information_three);
            tv_commentaries_number = (TextView) itemView.findViewById(R.id.tv_commentaries_number);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv_commentaries = (ImageView) itemView.findViewById(R.id.iv_commentaries);
            iv_give_like = (ImageView) itemView.findViewById(R.id.iv_give_like);
        }
    }
}
