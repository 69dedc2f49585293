/*
 * Detail screen for a cancelled laundry order. The header is fixed to the cancelled state, and
 * each field is filled from the WashClothesOrderDto under "washOrder", falling back to "未知" when a
 * value is missing. Tapping the phone row chooses the business phone or a fixed fallback number,
 * asks for confirmation in a dialog, and then requests CALL_PHONE with code 1003. MPermissions
 * routes the result to requestSdcardSuccess, which dials through phone(), or to
 * requestSdcardFailed, which shows a toast. phone is shared between the click handler and phone(),
 * so it must be set by the click before the grant arrives.
 */
package com.pellevex.anjia.washclothes.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.WashClothesOrderDto;
import com.pellevex.anjia.widget.AlertDialog;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.text.SimpleDateFormat;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wash_order_cancel)
public class OrderCancelActivity extends BaseActivity implements AlertDialog.OnShowingListener {
    @ViewInject(R.id.tv_order)
    private TextView tvOrder;
    @ViewInject(R.id.tv_order_adress)
    private TextView tvAddress;
    private WashClothesOrderDto dto;
    private String phone;
    @ViewInject(R.id.rl_tell_phone)
    private RelativeLayout rlTellPhone;
    @ViewInject(R.id.tiele_title)
    private TextView tiele_title;
    @ViewInject(R.id.tv_status)
    private TextView tv_status;
    @ViewInject(R.id.tv_getwash_time)
    private TextView tvGetWashTime;
    @ViewInject(R.id.tv_cancel_time)
    private TextView tvCancelTime;
    @ViewInject(R.id.iv_top)
    private ImageView iv_top;
    @ViewInject(R.id.rl_top_bg)
    private RelativeLayout rl_top_bg;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    /**
     * The pattern puts slashes between year, month, day and hour, and a colon before the minutes.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd/HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(OrderCancelActivity.class, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }


    @Override
    protected void init() {
        tiele_title.setText("订单详情");
        tv_status.setText("已取消");
        iv_top.setImageResource(R.drawable.image_wash_top_cancel);
        rl_top_bg.setBackgroundResource(R.color.color_cancel);
        dto = (WashClothesOrderDto) getIntent().getSerializableExtra("washOrder");
        if (dto != null) {
            if (dto.getTakingDate() != null) {
                // takingDate must hold two date-time strings joined by a comma. For "yyyy-MM-dd
                // HH:mm:ss,yyyy-MM-dd HH:mm:ss", the first 16 characters give "yyyy-MM-dd HH:mm"
                // and the second part, from index 11, gives "HH:mm", shown as start-end. A value
                // without a comma, or with shorter parts, throws.
                String[] date = dto.getTakingDate().split(",");
                String time = date[0].substring(0, 16);
                String times = date[1].substring(11).substring(0, 5);
                tvGetWashTime.setText(time + "-" + times);
            } else {
                tvGetWashTime.setText("未知");
            }
            if (dto.getOutTradeNo() != null) {
                // Drops the first four characters of the order number before showing it; a shorter
                // number throws.
                tvOrder.setText(dto.getOutTradeNo().toString().substring(4));
            } else {
                tvOrder.setText("未知");
            }
            if (dto.getAddress() != null) {
                tvAddress.setText(dto.getAddress());
            } else {
                tvAddress.setText("未知");
            }
            if (dto.getCancelDate() != null) {
                tvCancelTime.setText(sdf.format(dto.getCancelDate()));
            } else {
                tvCancelTime.setText("未知");
            }
            // Name and phone use TextUtils.isEmpty, so both null and "" fall back to "未知", while
            // the fields above fall back only on null.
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
        rlTellPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no order was passed, tapping the phone row does nothing.
                if (dto != null) {
                    if (dto.getBusinessPhone() != null) {
                        phone = dto.getBusinessPhone();
                    } else {
                        phone = "4000-000000";
                    }
                    final AlertDialog aDialog = new AlertDialog(OrderCancelActivity.this).builder();
                    aDialog.setOnShowingListener(OrderCancelActivity.this);
                    aDialog.setTitle("提示:").setMsg("您将拨打商家电话:" + phone)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The result returns through onRequestPermissionsResult, and
                                    // the 1003 code must match the codes in @PermissionGrant and
                                    // @PermissionDenied.
                                    MPermissions.requestPermissions(OrderCancelActivity.this, 1003, Manifest.permission.CALL_PHONE);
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

    @PermissionDenied(1003)
    public void requestSdcardFailed() {
        showToast("未获取到拨打电话权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to MPermissions, which calls the method annotated with the matching
        // request code.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        phone();
    }

    @Override
    public void isShowing(boolean isShowing) {

    }

    private void phone() {
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            // Checks the permission again before ACTION_CALL; if it is not granted, nothing
            // happens and no message is shown.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(intent);
            }
        } else {
            showToast("获取电话号码失败");
        }
    }

}
