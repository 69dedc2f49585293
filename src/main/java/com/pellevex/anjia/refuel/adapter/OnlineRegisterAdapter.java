/*
 * Binds a list of BusinessDto records to RecyclerView rows inflated from item_online_register, one
 * row per list element. onCreateViewHolder inflates a row and the ViewHolder caches its child
 * views. onBindViewHolder then fills in the distance, community name, station name, phone and
 * picture from the element at that position, and writes 未知 for missing text values. Taps on a
 * row's phone area or its online button go to the one CustomItemClickListener given at
 * construction, together with the row position.
 */
package com.pellevex.anjia.refuel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.BusinessDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.util.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 加油站列表Adapter
 */
public class OnlineRegisterAdapter extends RecyclerView.Adapter<OnlineRegisterAdapter.ViewHolder> {
    /**
     * Used only to get the LayoutInflater for rows and to load pictures through ImageUtils.
     */
    private Context context;
    /**
     * Receives both kinds of row click; the View argument tells the phone area apart from the
     * online button.
     */
    private CustomItemClickListener customItemClickListener;
    /**
     * Held by reference; getItemCount treats null as an empty list, so no row is ever bound from a
     * null list.
     */
    private List<BusinessDto> mBusinessDtos;

    public OnlineRegisterAdapter(Context context, CustomItemClickListener customItemClickListener,List<BusinessDto> businessDtos) {
        this.context = context;
        this.customItemClickListener = customItemClickListener;
        this.mBusinessDtos = businessDtos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // while leaving the attaching to RecyclerView itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_online_register,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        BusinessDto dto = mBusinessDtos.get(position);
        // Only the first row shows tvGasStationLogo. Both branches set the visibility because
        // holders are reused, so a holder that moves from row 0 to a later row must be hidden
        // again.
        if (position == 0) {
            holder.tvGasStationLogo.setVisibility(View.VISIBLE);
        } else {
            holder.tvGasStationLogo.setVisibility(View.GONE);
        }
        if(EmptyUtils.isNotEmpty(dto)){
            // A negative distance counts as unknown. From 1000 upward the value is divided by 1000
            // and shown in km with at most one decimal: for example, 1234 gives 1.234, which
            // prints as 1.2km. Below 1000 the value prints as it is with m appended, so 850 gives
            // 850m.
            if (dto.getDistance() >= 0) {
                if (dto.getDistance() >= 1000) {
                    double distance = dto.getDistance()/1000.0;
                    DecimalFormat df = new DecimalFormat(".#");
                    String distanceStr = df.format(distance);
                    holder.tvDistance.setText(distanceStr+"km");
                }else{
                    holder.tvDistance.setText(dto.getDistance()+"m");
                }
            }else{
                holder.tvDistance.setText("未知");
            }
            if (StringUtils.hasLength(dto.getCommunityName())) {
                holder.tvCommunityName.setText(dto.getCommunityName());
            } else {
                holder.tvCommunityName.setText("未知");
            }
            if (StringUtils.hasLength(dto.getGasName())) {
                holder.tvGasStation.setText(dto.getGasName());
            } else {
                holder.tvGasStation.setText("未知");
            }
            // The business phone comes first; the contact phone is used only when the business
            // phone has no length.
            if (StringUtils.hasLength(dto.getBusinessPhone())) {
                holder.tvPhone.setText(dto.getBusinessPhone());
            } else if (StringUtils.hasLength(dto.getBusinessContactPhone())) {
                holder.tvPhone.setText(dto.getBusinessContactPhone());
            } else {
                holder.tvPhone.setText("未知");
            }
            // businessPic holds JSON array text. The picture branch runs only when that text is
            // non-empty and the parsed array has at least one entry, so getString(0) below always
            // has an element to read. The text is parsed a second time on the next line.
            if (EmptyUtils.isNotEmpty(dto.getBusinessPic()) && !JSON.parseArray(dto.getBusinessPic()).isEmpty()) {
                JSONArray jsonArray = JSON.parseArray(dto.getBusinessPic());
                String picService = jsonArray.getString(0);
                String picUrl;
                // Entries that already start with http are used whole; any other entry is treated
                // as a path and prefixed with Constant.Gateway.FirlUrl.
                if(picService.startsWith("http")){
                    picUrl = picService;
                }else{
                    picUrl = Constant.Gateway.FirlUrl+picService;
                }
                // img_online_head is passed twice to ImageUtils, and it is the same drawable the
                // else branch sets directly when there is no picture.
                ImageUtils.loadImage(context,picUrl,holder.ivCommunity,R.drawable.img_online_head,R.drawable.img_online_head);
            } else {
                holder.ivCommunity.setImageResource(R.drawable.img_online_head);
            }
        }
        // Listeners are set on every bind, outside the dto check, so a row responds to clicks even
        // when its dto is empty. Each listener captures the position this bind was called with.
        holder.llPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customItemClickListener.onItemClick(holder.llPhone,position);
            }
        });
        holder.btnOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customItemClickListener.onItemClick(holder.btnOnline,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mBusinessDtos == null?0:mBusinessDtos.size();
    }

    /**
     * Holds the row's child views, found once when the row is created, so each bind avoids
     * repeated findViewById lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivCommunity;
        private TextView tvCommunityName;
        private RelativeLayout rlCompanyLogo;
        private TextView tvGasStation;
        private TextView tvGasStationLogo;
        private TextView tvPreferential;
        private TextView tvDistance;
        private LinearLayout llPhone;
        private Button btnOnline;
        private TextView tvPhone;
        public ViewHolder(View itemView) {
            super(itemView);
            ivCommunity = (ImageView) itemView.findViewById(R.id.iv_community);
            tvCommunityName = (TextView) itemView.findViewById(R.id.tv_community_name);
            rlCompanyLogo = (RelativeLayout) itemView.findViewById(R.id.rl_company_logo);
            tvGasStation = (TextView) itemView.findViewById(R.id.tv_gas_station);
            tvGasStationLogo = (TextView) itemView.findViewById(R.id.tv_gas_station_logo);
            tvPreferential = (TextView) itemView.findViewById(R.id.tv_preferential);
            tvDistance = (TextView) itemView.findViewById(R.id.tv_distance);
            llPhone = (LinearLayout) itemView.findViewById(R.id.ll_phone);
            btnOnline = (Button) itemView.findViewById(R.id.btn_online);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
        }
    }
}
