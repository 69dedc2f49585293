/*
 * Shows an order the merchant has refused, filled from the WashClothesOrderDto in the intent extra
 * "washOrder", with the merchant phone row as its only action. Tapping that row stores a number in
 * the phone field and opens a confirmation dialog. Confirming requests CALL_PHONE with code 1003.
 * The call is placed only after the permission result is routed back through
 * onRequestPermissionsResult to requestSdcardSuccess; if the permission is denied,
 * requestSdcardFailed shows a toast.
 */
package com.pellevex.anjia.washclothes.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.WashClothesOrderDto;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.AlertDialog;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wash_order_refuced)
public class OrderRefusedActivity extends BaseActivity implements AlertDialog.OnShowingListener{

    @ViewInject(R.id.tiele_title)
    private TextView tiele_title;
    @ViewInject(R.id.tv_getwash_time)
    private TextView tvGetWashTime;
    @ViewInject(R.id.tv_order)
    private TextView tvOrder;
    @ViewInject(R.id.tv_order_adress)
    private TextView tvAddress;
    @ViewInject(R.id.tv_status)
    private TextView tv_status;
    @ViewInject(R.id.iv_top)
    private ImageView iv_top;
    @ViewInject(R.id.rl_top_bg)
    private RelativeLayout rl_top_bg;
    @ViewInject(R.id.tv_order_name)
    private TextView tvName;
    @ViewInject(R.id.tv_order_phone)
    private TextView tvPhone;
    @ViewInject(R.id.rl_tell_phone)
    private RelativeLayout rlPhone;
    @ViewInject(R.id.tv_refuced_reason)
    private TextView tvReason;

    private WashClothesOrderDto dto;

    private String phone;
    @Override
    protected void init() {
        tiele_title.setText("订单详情");
        tv_status.setText("商家已拒绝");
        iv_top.setImageResource(R.drawable.image_wash_top_refuced);
        rl_top_bg.setBackgroundResource(R.color.color_refuced);
        dto = (WashClothesOrderDto) getIntent().getSerializableExtra("washOrder");
        if (dto != null) {
            if (dto.getTakingDate() != null) {
                // Expects two comma-separated parts. The label joins the first 16 characters of
                // the first part and characters 11 to 15 of the second with a dash. For parts
                // shaped like yyyy-MM-dd HH:mm:ss, that gives a start time to the minute and an
                // end HH:mm.
                String[] date = dto.getTakingDate().split(",");
                String time = date[0].substring(0, 16); //取到分钟
                String times = date[1].substring(11).substring(0, 5);
                tvGetWashTime.setText(time + "-" + times);
            } else {
                tvGetWashTime.setText("未知");
            }
            if (dto.getOutTradeNo() != null) {
                // Drops the first four characters of the order number for display.
                tvOrder.setText(dto.getOutTradeNo().toString().substring(4));
            } else {
                tvOrder.setText("未知");
            }
            if (dto.getAddress() != null) {
                tvAddress.setText(dto.getAddress());
            } else {
                tvAddress.setText("未知");
            }
            if (StringUtils.hasLength(dto.getUserRealName())){
                tvName.setText(dto.getUserRealName());
            }else{
                tvName.setText("未知");
            }
            if (StringUtils.hasLength(dto.getUserPhone())){
                tvPhone.setText(dto.getUserPhone());
            }else{
                tvPhone.setText("未知");
            }

        }

        rlPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dto!=null) {
                    if (dto.getBusinessPhone()!=null) {
                        // phone is stored in a field because it is read later in phone(), after
                        // the permission callback. A null merchant number falls back to the fixed
                        // number that the dialog text then shows.
                        phone = dto.getBusinessPhone();
                    } else {
                        phone = "4000-000000";
                    }
                    final AlertDialog alertDialog = new AlertDialog(OrderRefusedActivity.this).builder();
                    alertDialog.setOnShowingListener(OrderRefusedActivity.this);
                    alertDialog.setTitle("提示:").setMsg("您将拨打商家电话:" + phone)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MPermissions.requestPermissions(OrderRefusedActivity.this, 1003, Manifest.permission.CALL_PHONE);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
            }
        });
    }

    @Override
    public void isShowing(boolean isShowing) {

    }

    @PermissionDenied(1003)
    public void requestSdcardFailed() {
        showToast("未获取到拨打电话权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions must see the result first, so that the annotated methods for code 1003 get
        // called.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        phone();
    }

    private void phone(){
        // Checks CALL_PHONE again before ACTION_CALL, which dials without a further prompt and
        // needs that permission. Without the grant, no call starts and no message is shown.
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(intent);
            }
        } else {
            showToast("获取电话号码失败");
        }
    }
}
