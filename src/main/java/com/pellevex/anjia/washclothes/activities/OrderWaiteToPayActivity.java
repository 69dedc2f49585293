/*
 * Shows the details of a laundry order that is still waiting for payment, read from the
 * Serializable "washOrder" intent extra. init fills the header views and uses "未知" for missing
 * fields. initOrder then parses the order's item JSON and groups the items by super category into
 * the shared group and child lists, which the inner expandable-list adapter reads by index. Clicks
 * open the payment screen, toggle the item list, or confirm a call to the business phone. The call
 * needs a CALL_PHONE request with code 1003, and MPermissions routes its result to
 * requestSdcardSuccess or requestSdcardFailed.
 */
package com.pellevex.anjia.washclothes.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.ItemsDto;
import com.pellevex.anjia.dto.WashClothesOrderDto;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.MyExpandableListView;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/***
 * 待付款
 */
@ContentView(R.layout.activity_wash_order_serviceing)
public class OrderWaiteToPayActivity extends BaseActivity implements View.OnClickListener,AlertDialog.OnShowingListener{
    @ViewInject(R.id.rl_tell_phone)
    private RelativeLayout rlTellPhone;
    @ViewInject(R.id.tiele_title)
    private TextView tiele_title; //标题
    @ViewInject(R.id.btn_confirm)
    private Button btn_confirm;
    @ViewInject(R.id.iv_top)
    private ImageView iv_top;//背景图
    @ViewInject(R.id.rl_top_bg)
    private RelativeLayout rl_top_bg;//背景布局
    @ViewInject(R.id.tv_status)
    private TextView tv_status;//状态
    @ViewInject(R.id.tv_order)
    private TextView tvOrder;// 订单编号
    @ViewInject(R.id.tv_order_adress)
    private TextView tvAddress;//地址
    @ViewInject(R.id.tv_order_balance)
    private TextView tvPrice;// 所需价格
    @ViewInject(R.id.el_order)
    private MyExpandableListView expandableListView;
    @ViewInject(R.id.rl_my_order)
    private RelativeLayout rlMyOrder; // 点掉 我的订单
    @ViewInject(R.id.tv_order_time)
    private TextView tvCreatTime; // 下单时间
    @ViewInject(R.id.iv_on_off)
    private ImageView imageOff;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;//用户姓名
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;//用户电话
    private WashClothesOrderDto dto;//洗衣订单
    /**
     * Set in onClick just before the call dialog is shown, then read by phone() once the
     * permission is granted.
     */
    private String phone;//商家电话
    /**
     * Formats the creation time as year/month/day/hour:minute, with a slash rather than a space
     * between day and hour.
     */
    private SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd/HH:mm");//转时间
    /**
     * Super category names used as group headers; child holds that category's items at the same
     * index.
     */
    private List<String> group = new ArrayList<>();
    private List<List<ItemsDto>> child = new ArrayList<>();
    private List<ItemsDto> itemsDtoList = new ArrayList<>();
    /**
     * Maps each super category name to its items and is rebuilt by initOrder; being a HashMap, it
     * gives the groups no fixed order.
     */
    Map<String,List<ItemsDto>> map ;
    private List<ItemsDto> dtoLists=new ArrayList<>();
    @Override
    protected void init() {
        tiele_title.setText("订单详情");
        tv_status.setText("待支付");
        btn_confirm.setText("去支付");
        btn_confirm.setVisibility(View.VISIBLE);
        iv_top.setImageResource(R.drawable.image_wash_top_waitegetwash);
        rl_top_bg.setBackgroundResource(R.color.color_serviceing);
        rlTellPhone.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        rlMyOrder.setOnClickListener(this);
        // With no order in the intent, the header views keep their layout text and the item list
        // stays empty.
        dto= (WashClothesOrderDto) getIntent().getSerializableExtra("washOrder");
        if (dto!=null){
            if(dto.getOutTradeNo()!=null){
                // Drops the first four characters of the trade number, so a 12-character number
                // shows its last 8; the value needs at least four characters.
                tvOrder.setText(dto.getOutTradeNo().toString().substring(4));//订单编号
            }else {
                tvOrder.setText("未知");
            }
            if (dto.getAddress()!=null){
                tvAddress.setText(dto.getAddress());
            }else {
                tvAddress.setText("未知");
            }
            if (dto.getTotalFee()!=null){
                tvPrice.setText(dto.getTotalFee());//价格
            }else {
                tvPrice.setText("未知");
            }
            if (dto.getCreateDate()!=null){
                tvCreatTime.setText( sdf.format(dto.getCreateDate()));//时间
            }else {
                tvCreatTime.setText("未知");
            }
            if(TextUtils.isEmpty(dto.getUserRealName())){
                tv_name.setText("未知");
            }else {
                tv_name.setText(dto.getUserRealName());//收件人
            }
            if(TextUtils.isEmpty(dto.getUserPhone())){
                tv_phone.setText("未知");
            }else {
                tv_phone.setText(dto.getUserPhone());//收件人电话
            }

        }
        // Must run before the adapter is attached and the groups are expanded, since both read the
        // group and child lists it fills.
        initOrder();//初始化列表
        MyExpandableListViewAdapter adapter = new MyExpandableListViewAdapter(this);
        expandableListView.setGroupIndicator(null);
        expandableListView.setAdapter(adapter);
        for (int i = 0; i < group.size(); i++){

            expandableListView.expandGroup(i);
        }
        // Returning true consumes the header click, so tapping a header can't collapse its group.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    /**
     * Parses the order's laundry item JSON into ItemsDto objects and buckets them by super
     * category name, leaving out items whose super category is null. For example, items A and C
     * under category X and B under category Y give two groups, and the X list holds A then C in
     * parse order.
     */
    private void initOrder(){
        if (dto!=null){
            itemsDtoList= JSON.parseArray(dto.getLaundryOrderItems(),ItemsDto.class);
            map=new HashMap<>();
            List<ItemsDto> itemsDtoArrayList=new ArrayList<>();
            // A null or empty parse result leaves group and child empty, so the list shows no
            // rows.
            if(itemsDtoList!=null&&itemsDtoList.size()>0){
                for (int i = 0; i <itemsDtoList.size() ; i++) {
                    if(itemsDtoList.get(i).getSuperCategoryName()!=null){
                        // For a category already seen, the item is appended to that category's
                        // existing list.
                        if(map.containsKey(itemsDtoList.get(i).getSuperCategoryName())){
                            List<ItemsDto> dtoList=map.get(itemsDtoList.get(i).getSuperCategoryName());
                            dtoList.add(itemsDtoList.get(i));
                            map.remove(itemsDtoList.get(i).getSuperCategoryName());
                            map.put(itemsDtoList.get(i).getSuperCategoryName(),dtoList);
                            itemsDtoArrayList=new ArrayList<>();
                        }else {
                            List<ItemsDto> dtoList=new ArrayList<>();
                            dtoList.add(itemsDtoList.get(i));
                            map.put(itemsDtoList.get(i).getSuperCategoryName(),dtoList);
                        }
                    }
                }
                // Group order follows the HashMap's iteration order, not the order in which items
                // appear in the JSON.
                Set<Map.Entry<String, List<ItemsDto>>> s=map.entrySet();
                if(s!=null){
                    Iterator<Map.Entry<String, List<ItemsDto>>> iterator=s.iterator();
                    while (iterator.hasNext()){
                        Map.Entry<String, List<ItemsDto>> entry=iterator.next();
                        group.add(entry.getKey());
                    }
                }
                // Filling child in this loop keeps child.get(i) matched to group.get(i), and the
                // adapter depends on that match.
                for (int i = 0; i <group.size() ; i++) {
                    dtoLists=map.get(group.get(i));
                    child.add(dtoLists);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
       switch (v.getId()){
           case R.id.btn_confirm://去付款
               // Passes the whole order to LaundryPayActivity under the "orderDto" extra; this
               // screen is not finished and stays underneath.
               intent =new Intent(this,LaundryPayActivity.class);
               intent.putExtra("orderDto",dto);
               startActivity(intent);
               break;
           case R.id.rl_my_order://点掉我的订单
               // Each tap on the "my order" row hides or shows the item list and changes the
               // indicator image to match.
               if(expandableListView.getVisibility()==View.VISIBLE){
                   expandableListView.setVisibility(View.GONE);
                   imageOff.setImageResource(R.drawable.image_close_orders);
               }else {
                   expandableListView.setVisibility(View.VISIBLE);
                   imageOff.setImageResource(R.drawable.image_openorders);
               }
               break;
           case R.id.rl_tell_phone://拨打商家电话
               // Nothing happens without a loaded order. Otherwise phone is chosen before the
               // dialog opens, so it is ready when the permission result arrives.
               if (dto!=null){
                   if (dto.getBusinessPhone()!=null){
                       phone=dto.getBusinessPhone();
                   }else {
                       // A missing business phone falls back to a fixed number.
                       phone="4000-000000";
                   }
                   AlertDialog alertDialog = new AlertDialog(this).builder();
                   alertDialog.setOnShowingListener(OrderWaiteToPayActivity.this);
                   alertDialog.setTitle("提示:").setMsg("您将拨打商家电话:"+phone).setPositiveButton("确定", new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           // Only confirming starts the CALL_PHONE request. Code 1003 must match
                           // the @PermissionGrant and @PermissionDenied handlers below and the
                           // proxy's switch.
                           MPermissions.requestPermissions(OrderWaiteToPayActivity.this, 1003, Manifest.permission.CALL_PHONE);
                       }
                   }).setNegativeButton("取消", new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           // Cancelling places no call and makes no permission request.
                           return;
                       }
                   }).show();
               }

               break;
           default:
               break;
       }
    }
    /**
     * Runs through MPermissions when CALL_PHONE is refused for request 1003, and only shows a
     * toast.
     */
    @PermissionDenied(1003)
    public void requestSdcardFailed(){
        showToast("未获取到拨打电话权限");
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to MPermissions first, so it can dispatch code 1003 to the annotated
        // grant or denied method.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @PermissionGrant(1003)
    public void requestSdcardSuccess(){
        // On grant, the call is placed at once with the number stored in onClick.
        phone();
    }
    /**
     * Starts ACTION_CALL with a "tel:" URI built from phone. The permission is checked again
     * because starting ACTION_CALL without CALL_PHONE raises a SecurityException; if the check
     * fails, nothing happens. An empty number shows an error toast instead.
     */
    private void phone() {
        if(!TextUtils.isEmpty(phone)){
            Intent intent = new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:" + phone));
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(intent);
            }
        }else{
            showToast("获取电话号码失败");
        }
    }

    /**
     * Required by AlertDialog.OnShowingListener; this screen does not use the dialog's showing
     * state.
     */
    @Override
    public void isShowing(boolean isShowing) {

    }
    /**
     * Reads the activity's group and child lists directly, so they must stay index-aligned and
     * unchanged while the list is shown; group and child ids are their plain positions.
     */
    class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
        private Context context;

        public MyExpandableListViewAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getGroupCount() {
            return group.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Assumes child has an entry for every group index.
            return child.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return group.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return child.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder groupHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.order_waite_group, parent, false);
                groupHolder = new GroupHolder();
                groupHolder.tvCoding = (TextView) convertView.findViewById(R.id.tv_group_coding);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            groupHolder.tvCoding.setText(group.get(groupPosition));
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.order_waite_child, parent, false);
                childHolder = new ChildHolder();
                childHolder.tvClothes = (TextView) convertView.findViewById(R.id.tv_child_clothes);
                childHolder.tvNumber = (TextView) convertView.findViewById(R.id.tv_child_number);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }
            //设置内容
            String price,category;
            // A missing price or category shows "未知", so a price of 15 with category name X reads
            // "15元X", and a missing price reads "未知元X".
            if(child.get(groupPosition).get(childPosition).getPrice()!=null){
                price=child.get(groupPosition).get(childPosition).getPrice();
            }else {
                price="未知";
            }
            if(child.get(groupPosition).get(childPosition).getCategoryName()!=null){
                category=child.get(groupPosition).get(childPosition).getCategoryName();
            }else {
                category="未知";
            }
            childHolder.tvClothes.setText(price+"元"+category);//衣服类型
            // The count gets the 件 suffix, so a count of 3 shows "3件".
            childHolder.tvNumber.setText(child.get(groupPosition).get(childPosition).getItemsCount()+"件");//衣服数量
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Item rows are for display only and can't be selected.
            return false;
        }

        class GroupHolder {//分组
            private TextView tvCoding;//分组
        }

        class ChildHolder {//子项
            private TextView tvClothes;//衣服
            private TextView tvNumber;//件数
        }
    }
}
