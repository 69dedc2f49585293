/*
 * Turns a list of order records into rows of my_order_item_layout, one row per MyOrderDto.
 * onCreateViewHolder inflates a row and hands the click listener to MyOrderRecordViewHolder.
 * onBindViewHolder parses the before- and after-service picture fields, picks one image, and then
 * writes the visit count, merchant, package, status text and purchase date. Each of those values
 * falls back to placeholder text when it is missing. The adapter's picture fields are scratch
 * state rewritten on each bind, so they only mean something for the row currently being bound.
 */
package com.pellevex.anjia.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseFragment;
import com.pellevex.anjia.dto.MyOrderDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.my.fragments.MyOrderAllFragment;
import com.pellevex.anjia.my.fragments.MyOrderCancleFragment;
import com.pellevex.anjia.my.fragments.MyOrderCompleteFragment;
import com.pellevex.anjia.my.fragments.MyOrderLastFragment;
import com.pellevex.anjia.my.fragments.MyOrderPaidFragment;
import com.pellevex.anjia.my.fragments.MyOrderUnPaidFragment;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyOrderRecordAdapter extends RecyclerView.Adapter<MyOrderRecordViewHolder>{
    private List<MyOrderDto> list;
    private Context context;
    private CustomItemClickListener customItemClickListener;
    private JSONArray servicePrePics= new JSONArray();
    private JSONArray servicePostPics= new JSONArray();
    /**
     * These hold the chosen picture names for the row being bound. Each bind sets both, to a name
     * or to null, before reading them, so a value from an earlier row is never reused.
     */
    private String orderPrePic;
    private String orderAfterPic;

    private Class<? extends BaseFragment> fragmentClass;

    public MyOrderRecordAdapter(Context context, Class<? extends BaseFragment> fragmentClass, List<MyOrderDto> list, CustomItemClickListener customItemClickListener) {
        this.context = context;
        this.list = list;
        this.customItemClickListener = customItemClickListener;
        this.fragmentClass = fragmentClass;
        if (MyOrderAllFragment.class.equals(fragmentClass) || MyOrderUnPaidFragment.class.equals(fragmentClass) || MyOrderPaidFragment.class.equals(fragmentClass) ||
                MyOrderCompleteFragment.class.equals(fragmentClass) || MyOrderCancleFragment.class.equals(fragmentClass) || MyOrderLastFragment.class.equals(fragmentClass)) {
            this.fragmentClass = fragmentClass;
        }
    }

    @Override
    public MyOrderRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_order_item_layout,parent,false);
        // Inflating with attachToRoot false lets RecyclerView attach the row itself.
        return new MyOrderRecordViewHolder(view,customItemClickListener);
    }

    @Override
    public void onBindViewHolder(MyOrderRecordViewHolder holder, int position) {
        MyOrderDto dto = list.get(position);
        //初始赋值
        if(StringUtils.hasText(dto.getOrderPrePic())) {
            try{
                // The field holds a JSON array string, and only its first element is used,
                // appended to the gateway base URL. An empty array makes get(0) throw, and the
                // catch clears the picture.
                servicePrePics= JSON.parseArray(dto.getOrderPrePic());
                orderPrePic=servicePrePics.get(0).toString();
            }catch (Exception e){
                orderPrePic=null;
                e.printStackTrace();
            }
        }else {
            orderPrePic=null;
        }

        // The after-service picture follows the same rule as the before-service one: the first
        // element of the JSON array, or null on blank text, bad JSON or an empty array.
        if(StringUtils.hasText(dto.getOrderAfterPic())) {
            try{
                servicePostPics= JSON.parseArray(dto.getOrderAfterPic());
                orderAfterPic=servicePostPics.get(0).toString();
            }catch (Exception e){
                orderAfterPic=null;
                e.printStackTrace();
            }
        }else {
            orderAfterPic=null;
        }

        //优先显示服务后的图片，其次服务前的图片
        if (orderAfterPic!=null) {
            // The same drawable serves as both placeholder and error image, so a failed load looks
            // the same as the no-picture case.
            ImageUtils.loadImage(context, Constant.Gateway.FirlUrl + orderAfterPic, holder.rvImage, R.drawable.img_myorderadapter1, R.drawable.img_myorderadapter1);
        }else if(orderPrePic!=null){
            ImageUtils.loadImage(context, Constant.Gateway.FirlUrl + orderPrePic, holder.rvImage, R.drawable.img_myorderadapter1, R.drawable.img_myorderadapter1);
        }else {
            holder.rvImage.setImageResource(R.drawable.img_myorderadapter1);
        }

        // Both counts must be positive to show progress: current 3 of 10 gives "3/10次", while a
        // zero in either count gives "???/???次".
        holder.number.setText(dto.getCurrentTimes() > 0 && dto.getTimes() > 0 ? dto.getCurrentTimes() + "/" + dto.getTimes() + "次" : "???/???次");
        if (dto.getBusinessName() != null) {                                                                              //商家名称
            holder.merchants_name.setText("商家名称：" + dto.getBusinessName());
        } else {
            holder.merchants_name.setText("商家名称：未知");
        }

        if (dto.getPackageName() != null) {
            holder.car_type.setText(dto.getPackageName());
        } else {
            holder.car_type.setText("未知");
        }

        int orderState = dto.getStatus();
        // Status.get maps the numeric code to an enum; when it returns null, the row shows "未知"
        // instead of a description.
        MyOrderDto.Status statusEnum = MyOrderDto.Status.get(orderState);
        if (statusEnum != null) {
            holder.order_state.setText(statusEnum.description());
        } else {
            holder.order_state.setText("未知");
        }
        // Dates show as year/month/day with slashes and a zero-padded month and day, in the
        // device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        if (dto.getCreateDate() != null) {
            Date date=dto.getCreateDate();
            String creatTime=sdf.format(date);
            holder.pay_date.setText("购买日期：" + creatTime);
        } else {
            holder.pay_date.setText("购买日期：未知");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return list == null ? 0:list.size();
    }
}
