/*
 * Shows a laundry order that is either in service or returned by the merchant, filled from the
 * WashClothesOrderDto passed in the intent under "washOrder". init fills the header fields, then
 * initOrder groups the JSON item list by super-category into the parallel group and child lists
 * that the inner adapter reads. The confirm button sends the trade number to the presenter, whose
 * success callback closes the screen. The call row opens a dialog that requests CALL_PHONE with
 * request code 1003 and dials the merchant once the grant callback arrives. The phone field
 * carries the number from the click handler to phone().
 */
package com.pellevex.anjia.washclothes.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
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
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.ItemsDto;
import com.pellevex.anjia.dto.WashClothesOrderDto;
import com.pellevex.anjia.vo.WashClothesOrderVo;
import com.pellevex.anjia.washclothes.presenter.ReceivedOrderPresenter;
import com.pellevex.anjia.washclothes.presenter.ReceivedOrderPresenterImpl;
import com.pellevex.anjia.washclothes.view.ReceivedOrderView;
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

/**
 * 订单服务中界面
 */
@ContentView(R.layout.activity_wash_order_serviceing)
public class OrderServiceingActivity extends BaseActivity implements View.OnClickListener, AlertDialog.OnShowingListener, ReceivedOrderView {
    @ViewInject(R.id.rl_top_bg)
    private RelativeLayout rl_top_bg;
    @ViewInject(R.id.tiele_title)
    private TextView tiele_title;
    @ViewInject(R.id.iv_top)
    private ImageView iv_top;
    @ViewInject(R.id.tv_status)
    private TextView tv_status;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_order)
    private TextView tvOrder;//订单号
    @ViewInject(R.id.tv_order_adress)
    private TextView tvAddress;//地址
    @ViewInject(R.id.tv_order_balance)
    private TextView tvPrice;//价格
    @ViewInject(R.id.tv_order_time)
    private TextView tvCreatTime;//客户下单时间
    @ViewInject(R.id.btn_confirm)
    private Button btn_confirm;
    @ViewInject(R.id.rl_tell_phone)
    private RelativeLayout rlTellPhone;
    @ViewInject(R.id.el_order)
    private MyExpandableListView expandableListView;
    @ViewInject(R.id.iv_on_off)
    private ImageView imageOff;
    @ViewInject(R.id.rl_my_order)
    private RelativeLayout rlMyOrder;

    /**
     * Order shown on this screen. It is null when the intent has no "washOrder" extra; the header
     * then keeps its layout text and the item list stays empty.
     */
    private WashClothesOrderDto dto;

    /**
     * Formats the creation date as year/month/day/hour:minute, with slashes between the date
     * parts.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd/HH:mm");
    /**
     * Passes this activity as the ReceivedOrderView, so the confirm result comes back to
     * receivedOrderSuccess or receivedOrderFailure below.
     */
    private ReceivedOrderPresenter receivedOrderPresenter = new ReceivedOrderPresenterImpl(this);
    /**
     * Set when the call row is tapped and read later by phone() after the grant, so the dialog
     * text and the dialled number are the same.
     */
    private String phone;
    /**
     * Super-category names, one per adapter group. Index i here matches index i of child.
     */
    private List<String> group = new ArrayList<>();
    /**
     * Items of each group, filled by initOrder in the same order as group.
     */
    private List<List<ItemsDto>> child = new ArrayList<>();
    private List<ItemsDto> itemsDtoList = new ArrayList<>();
    private List<ItemsDto> dtoLists = new ArrayList<>();

    /**
     * Maps each super-category name to its items. Items with no super-category are left out.
     */
    Map<String, List<ItemsDto>> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(OrderServiceingActivity.class, savedInstanceState);
        // Registered with the application here and removed in onDestroy, so the two calls must
        // stay paired.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        tiele_title.setText("订单详情");
        btn_confirm.setText("确认收衣");
        iv_top.setImageResource(R.drawable.image_wash_top_serviceing);
        rl_top_bg.setBackgroundResource(R.color.color_serviceing);
        btn_confirm.setOnClickListener(this);
        rlTellPhone.setOnClickListener(this);
        rlMyOrder.setOnClickListener(this);
        dto = (WashClothesOrderDto) getIntent().getSerializableExtra("washOrder");
        if (dto != null) {
            if (dto.getOutTradeNo() != null) {
                // Drops the first four characters of the trade number, e.g. "ABCD1234" shows as
                // "1234".
                tvOrder.setText(dto.getOutTradeNo().toString().substring(4));
            } else {
                tvOrder.setText("未知");
            }
            if (dto.getAddress() != null) {
                tvAddress.setText(dto.getAddress());
            } else {
                tvAddress.setText("未知");
            }
            if (dto.getTotalFee() != null) {
                tvPrice.setText(dto.getTotalFee());
            } else {
                tvPrice.setText("未知");
            }
            if (dto.getCreateDate() != null) {
                tvCreatTime.setText(sdf.format(dto.getCreateDate()));
            } else {
                tvCreatTime.setText("未知");
            }
            // Status 4 is shown as in service and the confirm button is hidden. Any other status
            // is shown as returned by the merchant and lets the user confirm receipt.
            if (dto.getStatus() == 4) {
                tv_status.setText("服务中");
                btn_confirm.setVisibility(View.GONE);
            } else {
                tv_status.setText("商户已送回");
                btn_confirm.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(dto.getUserRealName())) {
                tv_name.setText("未知");
            } else {
                tv_name.setText(dto.getUserRealName());
            }
            if (TextUtils.isEmpty(dto.getUserPhone())) {
                tv_phone.setText("未知");
            } else {
                tv_phone.setText(dto.getUserPhone());
            }
        }
        // Must run before the adapter is attached and the groups are expanded, because both read
        // group and child.
        initOrder();
        MyExpandableListViewAdapter adapter = new MyExpandableListViewAdapter(this);
        expandableListView.setGroupIndicator(null);
        expandableListView.setAdapter(adapter);
        // Every group starts expanded. The click listener below keeps it that way.
        for (int i = 0; i < group.size(); i++) {
            expandableListView.expandGroup(i);
        }
        // Returning true consumes group clicks, so the user cannot collapse a group.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    /**
     * Parses the order's item JSON and splits it by super-category name, appending to group and
     * child. With no order, or with null or empty JSON items, both lists stay empty and the
     * adapter shows nothing.
     */
    private void initOrder() {
        if (dto != null) {
            //解析订单子项
            itemsDtoList = JSON.parseArray(dto.getLaundryOrderItems(), ItemsDto.class);
            map = new HashMap<String, List<ItemsDto>>();
            List<ItemsDto> dtoList = new ArrayList<ItemsDto>();
            if (itemsDtoList != null && itemsDtoList.size() > 0) {
                for (int i = 0; i < itemsDtoList.size(); i++) {
                    // Items with a null super-category are skipped and never shown.
                    if (itemsDtoList.get(i).getSuperCategoryName() != null) {
                        // For a known key the item is appended to that key's list. Removing and
                        // re-putting the key stores the same list again, and dtoList is then reset
                        // so the next new key gets a fresh list.
                        if (map.containsKey(itemsDtoList.get(i).getSuperCategoryName())) {
                            dtoList = map.get(itemsDtoList.get(i).getSuperCategoryName());
                            dtoList.add(itemsDtoList.get(i));

                            map.remove(itemsDtoList.get(i).getSuperCategoryName());
                            map.put(itemsDtoList.get(i).getSuperCategoryName(), dtoList);
                            dtoList = new ArrayList<ItemsDto>();
                        } else {
                            dtoList = new ArrayList<ItemsDto>();
                            dtoList.add(itemsDtoList.get(i));
                            map.put(itemsDtoList.get(i).getSuperCategoryName(), dtoList);
                        }
                    }
                }
                // Groups follow the HashMap's iteration order, not the order the items arrive in.
                // For example, items in categories A, B, A give two groups, A with two items and B
                // with one, in hash order.
                Set<Map.Entry<String, List<ItemsDto>>> entries = map.entrySet();
                if (entries != null) {
                    Iterator<Map.Entry<String, List<ItemsDto>>> iterator = entries.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, List<ItemsDto>> entry = iterator.next();
                        group.add(entry.getKey());
                    }
                }
                // Looks up each group name again so child lines up with group position by
                // position.
                for (int i = 0; i < group.size(); i++) {
                    dtoLists = map.get(group.get(i));
                    child.add(dtoLists);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                if (dto != null) {
                    // Without a trade number there is nothing to confirm, so only a toast is
                    // shown.
                    if (dto.getOutTradeNo() != null) {
                        receivedOrderPresenter.getReceivedOrder(new WashClothesOrderVo(dto.getOutTradeNo()));
                    } else {
                        showToast("未获取到订单信息");
                    }
                }
                break;
            case R.id.rl_my_order:
                // Toggles the item list and swaps the arrow image so the image matches the new
                // visibility.
                if (expandableListView.getVisibility() == View.VISIBLE) {
                    expandableListView.setVisibility(View.GONE);
                    imageOff.setImageResource(R.drawable.image_close_orders);
                } else {
                    expandableListView.setVisibility(View.VISIBLE);
                    imageOff.setImageResource(R.drawable.image_openorders);
                }
                break;
            case R.id.rl_tell_phone:
                if (dto != null) {
                    // Uses a fixed fallback number when the order carries no merchant phone.
                    if (dto.getBusinessPhone() != null) {
                        phone = dto.getBusinessPhone();
                    } else {
                        phone = "4000-123456";
                    }
                    AlertDialog alertDialog = new AlertDialog(this).builder();
                    alertDialog.setOnShowingListener(this);
                    alertDialog.setTitle("提示:")
                            .setMsg("您将拨打商家电话:" + phone)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only the positive button requests the permission. The result
                                    // comes back through onRequestPermissionsResult and ends in
                                    // requestSdcardSuccess or requestSdcardFailed.
                                    MPermissions.requestPermissions(OrderServiceingActivity.this, 1003, Manifest.permission.CALL_PHONE);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
                break;
        }
    }

    /**
     * Runs for request code 1003 when CALL_PHONE is denied.
     */
    @PermissionDenied(1003)
    public void requestSdcardFailed() {
        showToast("未获取到拨打电话权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to MPermissions, which routes code 1003 to the annotated grant or
        // denied method in this class.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs for request code 1003 when CALL_PHONE is granted, and goes on to dial.
     */
    @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        phone();
    }

    /**
     * Dials the number saved in phone with ACTION_CALL. An empty number shows a toast instead.
     */
    private void phone() {
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            // Checks the permission again before starting ACTION_CALL. If it is not granted, the
            // method returns without dialling and without any message.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(intent);
        } else {
            showToast("获取电话号码失败");
        }
    }

    @Override
    public void isShowing(boolean isShowing) {

    }

    /**
     * Reads group and child from the activity directly. Its group and child positions are indexes
     * into those two lists.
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
            // Relies on child having an entry for every group position, which initOrder ensures by
            // filling both lists together.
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
            GroupHolder groupHolder = null;
            // Inflates once and keeps the label in a holder tag, so recycled views skip
            // findViewById.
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
            ChildHolder childHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.order_waite_child, parent, false);
                childHolder = new ChildHolder();
                childHolder.tvClothes = (TextView) convertView.findViewById(R.id.tv_child_clothes);
                childHolder.tvNumber = (TextView) convertView.findViewById(R.id.tv_child_number);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }
            // Builds the row text as price, "元", then category, with "未知" for a missing part. For
            // example, price "15" and no category give "15元未知".
            String price;
            String cn;
            if (child.get(groupPosition).get(childPosition).getPrice() != null) {
                price = child.get(groupPosition).get(childPosition).getPrice();
            } else {
                price = "未知";
            }
            if (child.get(groupPosition).get(childPosition).getCategoryName() != null) {
                cn = child.get(groupPosition).get(childPosition).getCategoryName();
            } else {
                cn = "未知";
            }
            childHolder.tvClothes.setText(price + "元" + cn);
            // The item count is shown with "件", e.g. a count of 3 shows "3件".
            childHolder.tvNumber.setText(child.get(groupPosition).get(childPosition).getItemsCount() + "件");
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        class ChildHolder {
            private TextView tvClothes, tvNumber;
        }

        class GroupHolder {
            private TextView tvCoding;
        }
    }

    @Override
    public void receivedOrderSuccess(String msg) {
        showToast(msg);
        finish();
    }

    @Override
    public void receivedOrderFailure(String msg) {
        showToast(msg);
    }

    @Override
    public void showProgress(){

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showMsg(String msg) {

    }
}
