/*
 * Shows a finished laundry order taken from the serialized "washOrder" intent extra. init fills
 * the header fields, then initOrder groups the order items by super category into an
 * always-expanded list. The user picks one to five stars and types text, then submits both through
 * the appraise presenter, whose view callbacks show a toast and close the page on success. Tapping
 * the phone row opens a confirm dialog that stores the number in the phone field and asks for
 * CALL_PHONE under code 1003. The permission proxy then calls back into requestSdcardSuccess,
 * which dials that stored number.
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
import android.widget.EditText;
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
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.AppraiseVo;
import com.pellevex.anjia.washclothes.presenter.AppraisePresenter;
import com.pellevex.anjia.washclothes.presenter.AppraisePresenterImpl;
import com.pellevex.anjia.washclothes.view.AppraiseView;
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
 * 干洗订单详情页面 已完成
 */
@ContentView(R.layout.activity_wash_order_commenting_fnish)
public class OrderCommentingFinshActivity extends BaseActivity implements View.OnClickListener, AppraiseView,AlertDialog.OnShowingListener{
    @ViewInject(R.id.iv_top)
    private ImageView iv_top;
    @ViewInject(R.id.rl_top_bg)
    private RelativeLayout rl_top_bg;
    @ViewInject(R.id.tiele_title)
    private TextView tiele_title;
    @ViewInject(R.id.tv_status)
    private TextView tv_status;
    @ViewInject(R.id.tv_order)
    private TextView tvOrder;
    @ViewInject(R.id.tv_order_adress)
    private TextView tvAddress;
    @ViewInject(R.id.tv_order_name)
    private TextView tvName;
    @ViewInject(R.id.tv_order_phone)
    private TextView tvPhone;
    @ViewInject(R.id.tv_getwash_time)
    private TextView tvGetWashTime;
    @ViewInject(R.id.tv_order_time)
    private TextView tvCreatTime;
    @ViewInject(R.id.tv_order_balance)
    private TextView tvPrice;
    @ViewInject(R.id.image_first)
    private ImageView image_first;
    @ViewInject(R.id.image_two)
    private ImageView image_two;
    @ViewInject(R.id.image_three)
    private ImageView image_three;
    @ViewInject(R.id.image_four)
    private ImageView image_four;
    @ViewInject(R.id.image_five)
    private ImageView image_five;
    @ViewInject(R.id.btn_confirm)
    private Button buttonConfirm;
    @ViewInject(R.id.et_msg)
    private EditText etMsg;
    @ViewInject(R.id.el_order)
    private MyExpandableListView expandableListView;
    @ViewInject(R.id.rl_my_order)
    private RelativeLayout rlMyOrder;
    @ViewInject(R.id.iv_on_off)
    private ImageView imageOff;
    @ViewInject(R.id.rl_tell_phone)
    private RelativeLayout rlTellPhone;
    /**
     * Formats dates as year/month/day/hour:minute with slashes and a 24-hour clock.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd/HH:mm");
    /**
     * 0 means no star chosen yet and blocks submission; a star tap sets it to 1–5.
     */
    private int score = 0;
    private AppraisePresenter appraisePresenter = new AppraisePresenterImpl(this);
    /**
     * Stays null when the extra is missing; the text fields then keep their layout defaults and
     * the item list stays empty.
     */
    private WashClothesOrderDto dto;
    /**
     * group and child are parallel: child.get(i) holds the items whose super category is
     * group.get(i), and the adapter depends on both having the same size.
     */
    private List<String> group = new ArrayList<String>();
    private List<List<ItemsDto>> child = new ArrayList<List<ItemsDto>>();
    private List<ItemsDto> itemsDtoList = new ArrayList<ItemsDto>();
    /**
     * Super category name to its items, built in initOrder.
     */
    Map<String, List<ItemsDto>> map;
    private  List<ItemsDto> dtoLists =new ArrayList<ItemsDto>();
    /**
     * Set when the call dialog is built and read later by phone() once the permission is granted,
     * so it must be filled before the request is made.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(OrderCommentingFinshActivity.class, savedInstanceState);
        // Added here and removed in onDestroy, so the application's activity list holds this page
        // only while it is alive.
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
        tv_status.setText("已完成");
        iv_top.setImageResource(R.drawable.image_wash_top_finsh);
        rl_top_bg.setBackgroundResource(R.color.color_finish);
        dto = (WashClothesOrderDto) getIntent().getSerializableExtra("washOrder");
        if (dto != null) {
            if (dto.getOutTradeNo() != null) {
                // Drops the first four characters of the trade number, so a ten-character value
                // shows its last six; a value shorter than four characters throws
                // StringIndexOutOfBoundsException.
                tvOrder.setText(dto.getOutTradeNo().toString().substring(4));
            } else {
                tvOrder.setText("未知");
            }
            if (dto.getAddress() != null) {
                tvAddress.setText(dto.getAddress());
            } else {
                tvAddress.setText("未知");
            }
            if (dto.getCreateDate() != null) {
                tvCreatTime.setText(sdf.format(dto.getCreateDate()));
            } else {
                tvCreatTime.setText("未知");
            }
            if (dto.getTotalFee() != null) {
                tvPrice.setText(dto.getTotalFee());
            } else {
                tvPrice.setText("未知");
            }
            if(dto.getBusinessCompleteDate()!= null){
                tvGetWashTime.setText(sdf.format(dto.getBusinessCompleteDate()));
            }else{
                tvGetWashTime.setText("未知");
            }
            if (StringUtils.hasLength(dto.getUserRealName())) {
                tvName.setText(dto.getUserRealName());
            } else {
                tvName.setText("未知");
            }
            if (StringUtils.hasLength(dto.getUserPhone())) {
                tvPhone.setText(dto.getUserPhone());
            } else {
                tvPhone.setText("未知");
            }
        }
        rlTellPhone.setOnClickListener(this);
        buttonConfirm.setOnClickListener(this);
        image_first.setOnClickListener(this);
        image_two.setOnClickListener(this);
        image_three.setOnClickListener(this);
        image_four.setOnClickListener(this);
        image_five.setOnClickListener(this);
        rlMyOrder.setOnClickListener(this);
        // Must run before the adapter is set and before the expand loop, because the loop's count
        // comes from group.
        initOrder();
        MyExpandableListViewAdapter adapter = new MyExpandableListViewAdapter(this);
        expandableListView.setGroupIndicator(null);
        expandableListView.setAdapter(adapter);
        // Expands every group so all items are visible at once.
        for (int i = 0; i < group.size(); i++) {
            expandableListView.expandGroup(i);
        }
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true consumes the group click, so the user cannot collapse a group.
                return true;
            }
        });
    }
    private void initOrder(){
        if (dto != null) {
            // The items arrive as a JSON array string; a null result or an empty list skips
            // grouping and leaves the list empty.
            itemsDtoList = JSON.parseArray(dto.getLaundryOrderItems(),ItemsDto.class);
            map = new HashMap<String,List<ItemsDto>>();
            new ArrayList<ItemsDto>();
            if (itemsDtoList != null && itemsDtoList.size() > 0) {
                for (int i = 0; i < itemsDtoList.size(); i++) {
                    // Items without a super category are left out of the list entirely.
                    if(itemsDtoList.get(i).getSuperCategoryName() != null) {
                        // An existing category gets the item appended to its list; putting the
                        // same list back under the same key leaves the map pointing at that list.
                        if (map.containsKey(itemsDtoList.get(i).getSuperCategoryName())) {
                            List<ItemsDto> dtoList = map.get(itemsDtoList.get(i).getSuperCategoryName());
                            dtoList.add(itemsDtoList.get(i));
                            map.remove(itemsDtoList.get(i).getSuperCategoryName());
                            map.put(itemsDtoList.get(i).getSuperCategoryName(), dtoList);
                            dtoList = new ArrayList<ItemsDto>();
                        } else {
                            List<ItemsDto> dtoList = new ArrayList<ItemsDto>();
                            dtoList.add(itemsDtoList.get(i));
                            map.put(itemsDtoList.get(i).getSuperCategoryName(), dtoList);
                        }
                    }
                }
                // HashMap iteration order is unspecified, so the groups may not appear in the
                // order their items had in the JSON.
                Set<Map.Entry<String, List<ItemsDto>>> entries = map.entrySet();
                if(entries!=null){
                    Iterator<Map.Entry<String, List<ItemsDto>>> iterator = entries.iterator();
                    while (iterator.hasNext()){
                        Map.Entry<String, List<ItemsDto>> entry = iterator.next();
                        group.add(entry.getKey());
                    }
                }
                // child is filled in the same order as group so that index i of each refers to the
                // same category.
                for(int i=0;i<group.size();i++){
                    dtoLists = map.get(group.get(i));
                    child.add(dtoLists);
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Submission needs a star score, a non-null order and text that is not empty once
            // spaces are removed. Only spaces are stripped for this check, while trim() on send
            // also drops tabs and newlines at the ends. When dto is null nothing happens and no
            // toast appears.
            case R.id.btn_confirm://点击提交
                if (score == 0) {
                    showToast("请给商家评分！");
                } else if (dto != null) {
                    if (!TextUtils.isEmpty(etMsg.getText().toString().replaceAll(" ", ""))){
                        // Sends the trade number, the 1–5 score, the type string "LaundryService"
                        // and the trimmed text; the outcome comes back through getAppraiseSucccess
                        // or getAppraiseFailure.
                        appraisePresenter.getAppraises(new AppraiseVo(dto.getOutTradeNo(), score, "LaundryService", etMsg.getText().toString().trim()));
                    } else {
                        showToast("请给此次服务进行评价！");
                    }
                }
                break;
            // Each star case lights every star up to the tapped one with image_comment and resets
            // the rest to image_commenting, then sets score to that count. For example, tapping
            // the third star lights three, dims two and sets score to 3.
            case R.id.image_first:
                image_first.setImageResource(R.drawable.image_comment);
                image_two.setImageResource(R.drawable.image_commenting);
                image_three.setImageResource(R.drawable.image_commenting);
                image_four.setImageResource(R.drawable.image_commenting);
                image_five.setImageResource(R.drawable.image_commenting);
                score = 1;
                break;
            case R.id.image_two:
                image_first.setImageResource(R.drawable.image_comment);
                image_two.setImageResource(R.drawable.image_comment);
                image_three.setImageResource(R.drawable.image_commenting);
                image_four.setImageResource(R.drawable.image_commenting);
                image_five.setImageResource(R.drawable.image_commenting);
                score = 2;
                break;
            case R.id.image_three:
                image_first.setImageResource(R.drawable.image_comment);
                image_two.setImageResource(R.drawable.image_comment);
                image_three.setImageResource(R.drawable.image_comment);
                image_four.setImageResource(R.drawable.image_commenting);
                image_five.setImageResource(R.drawable.image_commenting);
                score = 3;
                break;
            case R.id.image_four:
                image_first.setImageResource(R.drawable.image_comment);
                image_two.setImageResource(R.drawable.image_comment);
                image_three.setImageResource(R.drawable.image_comment);
                image_four.setImageResource(R.drawable.image_comment);
                image_five.setImageResource(R.drawable.image_commenting);
                score = 4;
                break;
            case R.id.image_five:
                image_first.setImageResource(R.drawable.image_comment);
                image_two.setImageResource(R.drawable.image_comment);
                image_three.setImageResource(R.drawable.image_comment);
                image_four.setImageResource(R.drawable.image_comment);
                image_five.setImageResource(R.drawable.image_comment);
                score = 5;
                break;
            // Each tap flips the list between shown and gone and swaps the arrow image to match.
            case R.id.rl_my_order://点击更多
                // Each tap flips the list between shown and gone and swaps the
                // arrow image to match.
                if (expandableListView.getVisibility()== View.VISIBLE){
                    expandableListView.setVisibility(View.GONE);
                    imageOff.setImageResource(R.drawable.image_close_orders);
                } else {
                    expandableListView.setVisibility(View.VISIBLE);
                    imageOff.setImageResource(R.drawable.image_openorders);
                }
                return;
            case R.id.rl_tell_phone://拨打商家电话
                if (dto != null){
                    // A missing business phone falls back to a fixed number, so the dialog always
                    // shows a number and phone() finds a non-empty value.
                    phone = dto.getBusinessPhone() != null ? dto.getBusinessPhone():"4000-000000";
                    AlertDialog alertDialog =  new AlertDialog(this).builder();
                    alertDialog.setOnShowingListener(this);
                    alertDialog.setTitle("提示:")
                            .setMsg("您将拨打商家电话:"+phone)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog only asks for permission; the call itself starts
                                    // from requestSdcardSuccess after the grant arrives through
                                    // the proxy.
                                    MPermissions.requestPermissions(OrderCommentingFinshActivity.this, 1003, Manifest.permission.CALL_PHONE);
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
     * Reads the outer activity's group and child lists directly rather than holding its own
     * copies, so they must be complete before setAdapter. Group and child ids are just their
     * positions.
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
            // Uses the child list at the same index as the group, which relies on initOrder having
            // kept the two lists parallel.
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
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are display-only and cannot be selected.
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Reuses the recycled view's holder from its tag, so the view lookup runs only when a
            // row is first inflated.
            GroupHolder groupHolder = null;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.order_waite_group, parent, false);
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
            // Same holder reuse as getGroupView, using the child row layout.
            ChildHolder childHolder = null;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.order_waite_child, parent, false);
                childHolder = new ChildHolder();
                childHolder.tvClothes = (TextView) convertView.findViewById(R.id.tv_child_clothes);
                childHolder.tvNumber = (TextView) convertView.findViewById(R.id.tv_child_number);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }
            // A null price or name shows "未知". For example, price "15" with name X gives the text
            // "15元X", and an item count of 2 shows "2件".
            String price = child.get(groupPosition).get(childPosition).getPrice()!= null ? child.get(groupPosition).get(childPosition).getPrice():"未知";
            String categoryName = child.get(groupPosition).get(childPosition).getCategoryName() != null ? child.get(groupPosition).get(childPosition).getCategoryName():"未知";
            childHolder.tvClothes.setText(price + "元" + categoryName);
            childHolder.tvNumber.setText(child.get(groupPosition).get(childPosition).getItemsCount() + "件");
            return convertView;
        }
        class GroupHolder {
            private TextView tvCoding;
        }
        class ChildHolder {
            private TextView tvClothes;
            private TextView tvNumber;
        }
    }
    /**
     * On success the presenter's message is shown and the page closes.
     */
    @Override
    public void getAppraiseSucccess(String msg) {
        showToast(msg);
        finish();
    }
    @Override
    public void getAppraiseFailure(String msg) {
        showToast(msg);
    }
    @Override
    public void showProgress() {
        // The progress dialog covers the page while the presenter's request runs, and hideProgress
        // dismisses it.
        showProgressDialog("请稍后......");
    }
    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }
    @Override
    public void showMsg(String msg) {

    }
    /**
     * Called through the permission proxy when CALL_PHONE is refused for code 1003.
     */
    @PermissionDenied(1003)
    public void requestSdcardFailed() {
        showToast("未获取到拨打电话权限");
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to MPermissions, which routes code 1003 to the annotated grant or
        // denial method through the proxy, then lets the base class see it too.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * Called through the permission proxy when CALL_PHONE is granted for code 1003.
     */
    @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        phone();
    }
    private void phone() {
        // ACTION_CALL dials directly and needs CALL_PHONE, so the permission is checked again
        // before starting. If it is not granted, nothing happens and no message is shown.
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(intent);
            }
        } else {
            showToast("获取电话号码失败");
        }
    }
    /**
     * The dialog's showing state is reported here but not used.
     */
    @Override
    public void isShowing(boolean isShowing) {

    }
}
