/*
 * Shows one advertising image per item, each item sized to the RecyclerView itself. Urls that
 * contain "http" are loaded as given, and other urls are treated as paths under
 * Constant.Gateway.AdImgUrl. Items without data or without a url show the business-head drawable
 * instead. Clicks reach the CustomItemClickListener through ViewHolder.
 */
package com.pellevex.anjia.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.home.dto.AdvertisingDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.ImageUtils;

import java.util.List;

public class AdvertiseAdapter extends RecyclerView.Adapter<ViewHolder> {


    //上下文
    private Context context;

    //数据源
    private List<AdvertisingDto> list;

    //广告点击事件
    private CustomItemClickListener mCustomItemClickListener;

    public AdvertiseAdapter(Context context, List<AdvertisingDto> list, CustomItemClickListener customItemClickListener) {
        this.context = context;
        this.list = list;
        this.mCustomItemClickListener = customItemClickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_advertise, parent, false);

        // The cast assumes the RecyclerView's parent is a LinearLayout. Copying its width and
        // height makes each ad fill the visible area.
        LinearLayout.LayoutParams rcParams = (LinearLayout.LayoutParams) parent.getLayoutParams();

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

        params.width = rcParams.width;
        params.height = rcParams.height;

        view.setLayoutParams(params);
        ViewHolder holder = new ViewHolder(view,mCustomItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        AdvertisingDto advertisingDto = list.get(position);
        if(EmptyUtils.isNotEmpty(advertisingDto) && EmptyUtils.isNotEmpty(advertisingDto.getAdImgUrl())){
            String adImgUrl;
            // The match is a substring test anywhere in the url, so "https" is already covered by
            // "http". Example: "ads/a.png" becomes AdImgUrl + "ads/a.png".
            if(advertisingDto.getAdImgUrl() != null && (advertisingDto.getAdImgUrl().contains("http") || advertisingDto.getAdImgUrl().contains("https"))){
                adImgUrl = advertisingDto.getAdImgUrl();
            }else{
                adImgUrl = Constant.Gateway.AdImgUrl + advertisingDto.getAdImgUrl();
            }
            ImageUtils.loadImage(context,adImgUrl,holder.iv_advertise, -1,R.drawable.image_business_head);
        }else{
            // Clearing the drawable stops a recycled holder from keeping the previous item's image
            // under the placeholder background.
            holder.iv_advertise.setImageDrawable(null);
            holder.iv_advertise.setBackgroundResource(R.drawable.image_business_head);
        }

    }



    @Override
    public int getItemCount() {
        // A null list yields no items rather than an exception.
        return list == null ? 0 : list.size();
    }

}
