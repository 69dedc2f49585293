/*
 * Binds parking records into rows showing name, address, bookable-space count and distance from a
 * base coordinate, each with a navigation action and a booking button. The base latitude and
 * longitude come from the two setters and default to 0.0, so they need setting before rows are
 * bound. Each bind measures the distance with DistanceUtil, formats it and writes the text back
 * into the record. The booking button starts SubscribeParkingActivity with the base coordinates
 * and the record. The navigation action checks which map apps are installed and opens
 * SelectMapPoppupWindow at the bottom of the activity's window, while whole-row taps go to the
 * CustomItemClickListener.
 */
package com.pellevex.anjia.epark.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.navigation.view.SelectMapPoppupWindow;
import com.pellevex.anjia.dto.ReqParkingRealStatusRecord;
import com.pellevex.anjia.epark.activities.SubscribeParkingActivity;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.ToastUtils;
import com.pellevex.anjia.widget.Util;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.Serializable;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class ChoosePakingRecyclerviewAdapter extends RecyclerView.Adapter<ChoosePakingRecyclerviewAdapter.ViewHolder> {
    private BaseActivity context;
    private List<ReqParkingRealStatusRecord> records;
    private CustomItemClickListener customItemClickListener;
    /**
     * Overwritten on each bind with the current row's record. The click handlers below reread
     * records.get(position) and do not use this field.
     */
    ReqParkingRealStatusRecord record;

    private double mLatitude;

    public void setLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public void setLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }

    private double mLongitude;
    /**
     * Set by to_go just before it builds the popup, and record which of the two checked map
     * packages were found installed.
     */
    private boolean isBaidu;
    private boolean isGaode;
    private View parentView;

    public ChoosePakingRecyclerviewAdapter(BaseActivity context, List<ReqParkingRealStatusRecord> records, CustomItemClickListener customItemClickListener) {
        this.context = context;
        this.records = records;
        this.customItemClickListener = customItemClickListener;
        // The decor view is captured once so that to_go has an anchor view for showing the popup
        // over the whole window.
        this.parentView = this.context.getWindow().getDecorView();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_listings_item, parent, false);
        return new ViewHolder(view, customItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        record = records.get(position);
        if (record!=null){
            holder.tv_search_parking_name.setText(record.getParkingName());//停车场名称
            holder.tv_address_search.setText(record.getAddress());//地址

            // The count label is hidden when getSheduled is zero or negative, and shown with the
            // count appended otherwise.
            if (record.getSheduled() > 0) {//可预约车位
                holder.tv_left.setVisibility(View.VISIBLE);
                holder.tv_left.setText("可预约车位：" + record.getSheduled());
            } else {
                holder.tv_left.setVisibility(View.GONE);
            }

            // Only an isReservation value of exactly 1 shows the button container. Any other value
            // hides it, booking button included.
            if (record.getIsReservation() == 1) {//是否可预约
                holder.rl_btn.setVisibility(View.VISIBLE);
            } else {
                holder.rl_btn.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind and captures the bound position, so a
            // recycled row navigates to the record it was last bound to.
            holder.ll_togo.setOnClickListener(new View.OnClickListener() {//导航去这
                @Override
                public void onClick(View v) {
                    to_go(records.get(position));
                }
            });

            LatLng pt1 = new LatLng(mLatitude, mLongitude);
            LatLng pt2= new LatLng(record.getLatiude(), record.getLongitude());
            // The distance in metres is truncated to a whole number before formatting.
            double DISTANCE = (int) DistanceUtil.getDistance(pt1, pt2);
            LogUtil.d(DISTANCE+"");

            String unit = "m";
            // From 1000 m up the value is shown in kilometres rounded to one decimal. For example,
            // 2345 m gives 2.345, Math.round(23.45) is 23, and the text is "2.3km". Below 1000 m
            // it stays in whole metres, so 850 gives "850m".
            if ((DISTANCE / 1000) >= 1) {
                DISTANCE = DISTANCE / 1000;
                DISTANCE = Math.round(DISTANCE * 10) / 10.0;
                unit = "km";
                holder.tv_address_distance.setText(DISTANCE + unit);//距离基础坐标距离
                // The formatted string is also stored in the record, so it travels with the record
                // when the booking intent serializes it.
                records.get(position).setDistance(DISTANCE + unit);
            } else {
                holder.tv_address_distance.setText((int) DISTANCE + unit);//距离基础坐标距离
                records.get(position).setDistance((int) DISTANCE + unit);
            }

            //跳转到 预约
            holder.subscribe_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SubscribeParkingActivity.class);
                    intent.putExtra("mLatitude",mLatitude);
                    intent.putExtra("mLongitude",mLongitude);
                    // The record is cast to Serializable for the extra, so
                    // ReqParkingRealStatusRecord has to implement it or the cast throws
                    // ClassCastException.
                    intent.putExtra("ReqParkingRealStatusRecord", (Serializable) records.get(position));
                    context.startActivity(intent);
                }
            });

        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CustomItemClickListener customItemClickListener;
        private TextView tv_search_parking_name;//停车场名称
        private TextView tv_address_search;//地址
        private TextView tv_address_distance;//距离
        private TextView tv_left;//可预约车位数

        private LinearLayout ll_togo;//导航去这
        private Button subscribe_button;//预约按钮
        private RelativeLayout rl_btn;

        public ViewHolder(View itemView, CustomItemClickListener customItemClickListener) {
            super(itemView);

            this.customItemClickListener = customItemClickListener;
            tv_search_parking_name = (TextView) itemView.findViewById(R.id.tv_search_parking_name);
            tv_address_search = (TextView) itemView.findViewById(R.id.tv_address_search);
            tv_address_distance = (TextView) itemView.findViewById(R.id.tv_address_distance);

            tv_left = (TextView) itemView.findViewById(R.id.tv_left);

            //预约按钮
            subscribe_button = (Button) itemView.findViewById(R.id.subscribe_button);
            //预约按钮 父布局
            rl_btn = (RelativeLayout) itemView.findViewById(R.id.rl_btn);
            //导航去这
            ll_togo = (LinearLayout) itemView.findViewById(R.id.ll_togo);


            // Whole-row taps go to the listener with the current adapter position. The navigation
            // and booking views get their own listeners in onBindViewHolder.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (customItemClickListener != null) {
                customItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    //导航去这
    private void to_go(ReqParkingRealStatusRecord dto) {
        // The popup's destination name is the record's address, or an empty string when EmptyUtils
        // reports the record as empty.
        String name = "";
        if (EmptyUtils.isNotEmpty(dto)) {
            name = dto.getAddress();
        }

        // The three branches cover every installed combination of the two map packages. When
        // neither is installed, a toast asks the user to install a map app and no popup is shown.
        if (Util.isAvilible(context, "com.baidu.BaiduMap") && Util.isAvilible(context, "com.autonavi.minimap")) {
            isBaidu = true;
            isGaode = true;
        } else if (Util.isAvilible(context, "com.baidu.BaiduMap") && !Util.isAvilible(context, "com.autonavi.minimap")) {
            isBaidu = true;
            isGaode = false;
        } else if (!Util.isAvilible(context, "com.baidu.BaiduMap") && Util.isAvilible(context, "com.autonavi.minimap")) {
            isBaidu = false;
            isGaode = true;
        } else {
            ToastUtils.showToast("请安装地图");
            return;
        }

        // The popup gets the base coordinates as the start, the record's coordinates as the
        // destination and the two availability flags. It is anchored to the bottom of the window
        // with no offset.
        SelectMapPoppupWindow selectMapPoppupWindow = new SelectMapPoppupWindow(context, mLatitude, mLongitude, dto.getLatiude(), dto.getLongitude(), name, isBaidu, isGaode);
        selectMapPoppupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public int getItemCount() {
        return records != null ? records.size() : 0;
    }
}
