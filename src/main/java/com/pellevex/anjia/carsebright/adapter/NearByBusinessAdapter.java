/*
 * Fills rows of a business list from a BusinessDto list that the constructor keeps by reference.
 * onCreateViewHolder inflates item_nearby_business and gives each ViewHolder the shared click
 * listener. onBindViewHolder then writes the picture, hours, name, address, comment count, read
 * marker, service marker, five-star rating and distance into that holder. Holders are recycled, so
 * each visibility, text and image that binding touches is set in both branches. A null list gives
 * zero items, and binding then does nothing.
 */
package com.pellevex.anjia.carsebright.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.BusinessDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.ImageLoader.glide.GlideRoundTransform;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NearByBusinessAdapter extends RecyclerView.Adapter<NearByBusinessAdapter.ViewHolder> {
    private Context context;
    private CustomItemClickListener mCustomItemClickListener;
    private Bitmap mBitmap;
    private List<BusinessDto> mBusinessDtos;

    public NearByBusinessAdapter(Context context, List<BusinessDto> businessDtos, CustomItemClickListener customItemClickListener) {
        this.context = context;
        this.mBusinessDtos = businessDtos;
        this.mCustomItemClickListener = customItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_nearby_business, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, mCustomItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (mBusinessDtos != null) {
            // The view_line divider is hidden only on the first row and shown on every other row.
            if (position == 0) {
                holder.view_line.setVisibility(View.GONE);
            } else {
                holder.view_line.setVisibility(View.VISIBLE);
            }
            BusinessDto businessDto = mBusinessDtos.get(position);
            // getBusinessPic holds a JSON array string, and only its first element is used. That
            // element is cast to String, so a non-string first entry throws. A null field, a null
            // parse result or an empty array leaves url null, and the row falls back to the
            // default drawable.
            String url=null;
            if(businessDto.getBusinessPic()!=null){
                JSONArray pics = JSONArray.parseArray(businessDto.getBusinessPic());
                if (pics != null && !pics.isEmpty()) {
                    url= (String) pics.get(0);
                }
            }
            if (!TextUtils.isEmpty(url)) {
                // The first array entry is treated as a path appended to Constant.Gateway.FirlUrl.
                // For example, an entry "a.jpg" is loaded from FirlUrl + "a.jpg".
                String picUrl = Constant.Gateway.FirlUrl+url;
                display(holder.iv_businessPic,picUrl);
            } else {
                ImageUtils.loadImage(context, R.drawable.img_business_default, holder.iv_businessPic,new GlideRoundTransform(context,5));//加圆角
            }

            // Hours, name and address each fall back to 未知 when they are null or empty; only the
            // name is trimmed.
            if (!TextUtils.isEmpty(businessDto.getBusinessHours())) {
                holder.tv_business_hours.setText(businessDto.getBusinessHours());
            } else {
                holder.tv_business_hours.setText("未知");
            }
            if (!TextUtils.isEmpty(businessDto.getBusinessName())) {
                holder.tv_businessName.setText(businessDto.getBusinessName().trim());
            } else {
                holder.tv_businessName.setText("未知");
            }
            if (!TextUtils.isEmpty(businessDto.getBusinessAddress())) {
                holder.tv_businessAddress.setText(businessDto.getBusinessAddress());
            } else {
                holder.tv_businessAddress.setText("未知");
            }
            // A non-empty count is wrapped in the form "(12评价)". Otherwise the text is cleared, so
            // a recycled row shows no stale count.
            if (!TextUtils.isEmpty(businessDto.getBusinessComment())) {
                holder.tv_businessComment.setText("(" + businessDto.getBusinessComment() + "评价)");
            } else {
                holder.tv_businessComment.setText("");
            }

            holder.iv_background.setVisibility(View.GONE);
            holder.iv_background1.setVisibility(View.GONE);
            // Reads a per-business value from shared preferences, keyed by getBusinessNum with the
            // default "noread". llRead is shown only when the stored value equals "read".
            if (SharedPreferencesUtil.get(AxdApplication.getInstance(), mBusinessDtos.get(position).getBusinessNum(), "noread").equals("read")) {
                holder.llRead.setVisibility(View.VISIBLE);
            } else {
                holder.llRead.setVisibility(View.GONE);
            }

            int service = businessDto.getService();
            // Any positive service value shows imgMyPoint; zero or a negative value hides it.
            if (service > 0) {
                holder.imgMyPoint.setVisibility(View.VISIBLE);
            }else{
                holder.imgMyPoint.setVisibility(View.GONE);
            }


            List<ImageView> mImageViews = new ArrayList<ImageView>();
            mImageViews.add(holder.imageFirst);
            mImageViews.add(holder.imageTwo);
            mImageViews.add(holder.imageThree);
            mImageViews.add(holder.imageFour);
            mImageViews.add(holder.imageFive);

            // Star x (counting from 0) is filled when x + 1 <= grade, so fractions round down. For
            // example, a grade of 3.5 fills stars one to three, and any grade of 5 or more fills
            // all five.
            float star = businessDto.getBusinessGrade();

            for (int x = 0; x < mImageViews.size(); x++) {
                if (x + 1 <= star) {
                    mImageViews.get(x).setImageResource(R.drawable.img_business_score);
                } else {
                    mImageViews.get(x).setImageResource(R.drawable.img_businese_score_no);
                }
            }

            // A negative distance shows 未知. From 1000 up, the value is divided by 1000.0 and
            // formatted with at most one decimal, so 1234 becomes 1.234 and then "1.2km". Below
            // 1000 it is shown unconverted with an "m" suffix.
            if(businessDto.getDistance()>=0) {
                if (businessDto.getDistance() >= 1000) {
                    double distance = businessDto.getDistance() / 1000.0;
                    DecimalFormat df = new DecimalFormat(".#");
                    String distanceStr = df.format(distance);
                    holder.tv_businessDistance.setText(distanceStr + "km");
                } else {
                    holder.tv_businessDistance.setText(businessDto.getDistance() + "m");
                }
            }else{
                holder.tv_businessDistance.setText("未知");
            }
        }
    }
    /**
     * Loads a remote picture through ImageUtils, passing img_business_default and
     * image_business_head with the URL. It uses the same five-unit rounded transform as the local
     * fallback.
     */
    public void display(ImageView imageView, String iconUrl) {
        ImageUtils.loadImage(context, iconUrl, imageView,R.drawable.img_business_default,R.drawable.image_business_head,new GlideRoundTransform(context,5));//加圆角
    }

    @Override
    public int getItemCount() {
        return mBusinessDtos == null ? 0 : mBusinessDtos.size();
    }

    /**
     * Finds the row's views once by id and forwards taps on the whole row to the listener with
     * getAdapterPosition. That position can be RecyclerView.NO_POSITION if the row is no longer
     * bound to data.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iv_businessPic, iv_background, iv_background1;
        private LinearLayout llRead;
        private TextView tv_business_hours, tv_businessName, tv_businessAddress, tv_businessComment, tv_businessDistance, tv_service;
        private CustomItemClickListener mCustomItemClickListener;
        //底部划线
        private View view_line;
        private ImageView imageFirst, imageTwo, imageThree, imageFour, imageFive;
        //本人标记
        private ImageView imgMyPoint;

        public ViewHolder(View view, CustomItemClickListener customItemClickListener) {
            super(view);
            mCustomItemClickListener = customItemClickListener;
            iv_businessPic = (ImageView) view.findViewById(R.id.iv_businessPic);
            tv_business_hours = (TextView) view.findViewById(R.id.tv_business_hours);
            tv_businessName = (TextView) view.findViewById(R.id.tv_businessName);
            tv_businessAddress = (TextView) view.findViewById(R.id.tv_businessAddress);
            tv_businessComment = (TextView) view.findViewById(R.id.tv_businessComment);
            tv_businessDistance = (TextView) view.findViewById(R.id.tv_businessDistance);
            tv_service = (TextView) view.findViewById(R.id.tv_service);
            iv_background = (ImageView) view.findViewById(R.id.iv_background);
            iv_background1 = (ImageView) view.findViewById(R.id.iv_background1);
            view_line = view.findViewById(R.id.view_line);
            imageFirst = (ImageView) view.findViewById(R.id.imageFirst);
            imageTwo = (ImageView) view.findViewById(R.id.imageTwo);
            imageThree = (ImageView) view.findViewById(R.id.imageThree);
            imageFour = (ImageView) view.findViewById(R.id.imageFour);
            imageFive = (ImageView) view.findViewById(R.id.imageFive);
            llRead = (LinearLayout) view.findViewById(R.id.ll_read);
            imgMyPoint = (ImageView) view.findViewById(R.id.img_my_point);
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
