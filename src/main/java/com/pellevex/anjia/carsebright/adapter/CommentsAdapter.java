/*
 * Binds user reviews into a RecyclerView through BaseRecyclerAdapter, showing the date, avatar, a
 * masked display name, score, text and up to three photos. The display name comes from the
 * nickname when present, otherwise from a username of at least seven characters, and otherwise
 * falls back to "未知". Photos arrive as a JSON array string and are loaded from the gateway file
 * URL. Taps on any photo go to the OnPhotoItemClickListener that was set when the holder was
 * created.
 */
package com.pellevex.anjia.carsebright.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseRecyclerAdapter;
import com.pellevex.anjia.dto.ReviewDto;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.CircularImageView;
import com.pellevex.anjia.widget.PhotoGridAdapter;
import com.pellevex.anjia.widget.ReviewRatingBar;

import java.util.List;

public class CommentsAdapter extends BaseRecyclerAdapter<ReviewDto> {

    private Context context;
    private PhotoGridAdapter.OnPhotoItemClickListener listener;

    public CommentsAdapter(Context context) {
        this.context = context;
    }

    /**
     * The listener is handed to each holder in onCreate, so it must be set before rows are
     * created; holders built earlier keep the old value.
     */
    public void setListener(PhotoGridAdapter.OnPhotoItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comments, parent, false);
        return new MyHolder(view, listener);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, ReviewDto data) {
        if (viewHolder instanceof MyHolder) {
            MyHolder mh = (MyHolder) viewHolder;
            if (data.getCreateDate() != null)
                mh.tvTime.setText(DateUtil.coverDateFormat("yyyy/MM/dd", data.getCreateDate()));
            else
                mh.tvTime.setText("未知");
            // Photo paths are relative and get the gateway file URL as a prefix; without a photo
            // the default head image is set directly, so a recycled holder does not keep another
            // reviewer's avatar.
            if (StringUtils.hasLength(data.getPhoto())) {
                ImageUtils.loadImage(context, Constant.Gateway.FirlUrl + data.getPhoto(),
                        mh.useIconImg, R.drawable.img_head, R.drawable.img_head);
            } else {
                mh.useIconImg.setImageResource(R.drawable.img_head);
            }
            String nikeName = null;
            if (StringUtils.hasLength(data.getNickname())) {
                nikeName = data.getNickname();
                // Keeps the first character and adds one "*" for each remaining one, e.g. "Tom"
                // becomes "T**".
                StringBuilder sb = new StringBuilder(nikeName.substring(0, 1));
                int length = nikeName.length() - 1;
                for (int i = 0; i < length; i++) {
                    sb.append("*");
                }
                // Math.random() * 9 lies in [0, 9), so the cast yields 0 to 8 and the appended
                // digit is 1 to 9; it is drawn anew on every bind, so the same review can show a
                // different digit after scrolling.
                sb.append((int) (Math.random() * 9) + 1);
                nikeName = sb.toString();
            } else if (StringUtils.hasLength(data.getUsername()) &&
                    data.getUsername().length() >= 7) {
                // The length check above keeps substring(7) in userNameFormat in range.
                nikeName = userNameFormat(data.getUsername());
            }
            if (StringUtils.hasLength(nikeName)) {
                mh.nameTxt.setText(nikeName);
            } else {
                mh.nameTxt.setText("未知");
            }
            mh.reviewRating.setCountSelected(data.getScore());
            mh.contentTv.setText(data.getContent());
            // The images field is a JSON array of path strings parsed with fastjson; an empty
            // array hides the image row just as a missing field does.
            if (StringUtils.hasLength(data.getImages())) {
                List<String> afterPics = JSONArray.parseArray(data.getImages(), String.class);
                if (afterPics != null && afterPics.size() > 0) {
                    mh.haveImgLayout.setVisibility(View.VISIBLE);
                    // The second and third images are reset to INVISIBLE before any loading so a
                    // recycled row never shows stale pictures, and INVISIBLE rather than GONE
                    // keeps their slots' space in the row.
                    mh.imgTwo.setVisibility(View.INVISIBLE);
                    mh.imgThree.setVisibility(View.INVISIBLE);
                    if (afterPics.size() > 0) {
                        ImageUtils.loadImage(context, Constant.Gateway.FirlUrl + afterPics.get(0), mh.imgOne, R.drawable.base_article_bigimage, R.drawable.base_article_bigimage_fail);
                    }
                    if (afterPics.size() > 1) {
                        mh.imgTwo.setVisibility(View.VISIBLE);
                        ImageUtils.loadImage(context, Constant.Gateway.FirlUrl + afterPics.get(1), mh.imgTwo, R.drawable.base_article_bigimage, R.drawable.base_article_bigimage_fail);
                    }
                    // Paths after the third are ignored.
                    if (afterPics.size() > 2) {
                        mh.imgThree.setVisibility(View.VISIBLE);
                        ImageUtils.loadImage(context, Constant.Gateway.FirlUrl + afterPics.get(2), mh.imgThree, R.drawable.base_article_bigimage, R.drawable.base_article_bigimage_fail);
                    }
                } else {
                    mh.haveImgLayout.setVisibility(View.GONE);
                }

            } else {
                mh.haveImgLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps the first three characters and everything from index 7, putting "****" in place of
     * indices 3 to 6, e.g. "abcdefghijk" becomes "abc****hijk"; callers must pass at least seven
     * characters.
     */
    private String userNameFormat(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    class MyHolder extends BaseRecyclerAdapter.Holder implements View.OnClickListener {

        private PhotoGridAdapter.OnPhotoItemClickListener listener;
        TextView  tvTime;
        CircularImageView useIconImg;
        TextView nameTxt;
        ReviewRatingBar reviewRating;
        TextView contentTv;
        ImageView imgOne;
        ImageView imgTwo;
        ImageView imgThree;
        LinearLayout haveImgLayout;

        public MyHolder(View itemView, PhotoGridAdapter.OnPhotoItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            useIconImg = (CircularImageView) itemView.findViewById(R.id.use_icon_img);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            reviewRating = (ReviewRatingBar) itemView.findViewById(R.id.review_rating);
            reviewRating.setShow(true);
            contentTv = (TextView) itemView.findViewById(R.id.content_tv);
            imgOne = (ImageView) itemView.findViewById(R.id.img_one);
            imgTwo = (ImageView) itemView.findViewById(R.id.img_two);
            imgThree = (ImageView) itemView.findViewById(R.id.img_three);
            haveImgLayout = (LinearLayout) itemView.findViewById(R.id.have_img_layout);

            imgOne.setOnClickListener(this);
            imgTwo.setOnClickListener(this);
            imgThree.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Passes null and the row position, so the listener learns which review was tapped
                // but not which of the three photos.
                listener.item(null,getAdapterPosition());
            }
        }
    }


}
