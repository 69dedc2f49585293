/*
 * Shows the result screen after a refuel payment. It displays the order number and a service phone
 * number taken from the launching intent. The submit button clears this screen and the refuel
 * pay-details and scan screens through AxdApplication. Tapping the phone row opens a confirmation
 * dialog, and confirming requests CALL_PHONE with code 1003. The result goes through
 * onRequestPermissionsResult into MPermissions, which routes it through the generated proxy either
 * to a dial or to a toast.
 */
package com.pellevex.anjia.refuel.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.widget.AlertDialog;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_refuel_pay_success)
public class RefuelPaySuccessActivity extends BaseActivity implements AlertDialog.OnShowingListener {
    @ViewInject(R.id.tv_refuel_pay_success_submit)
    private Button btnSubmit;
    @ViewInject(R.id.tv_refuel_pay_success_orderno)
    private TextView tvOrderNo;
    @ViewInject(R.id.tv_phone)
    private TextView tvPhone;
    @ViewInject(R.id.ll_phone)
    private LinearLayout llPhone;
    private String orderNo;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(RefuelPaySuccessActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
        orderNo=getIntent().getStringExtra("ORDERNO");
        phone=getIntent().getStringExtra("PHONE");
        // With no PHONE extra, the fallback number is shown and dialed, so neither the label nor
        // the tel: URI is built from null.
        if (phone == null) {
            phone="4000-000000";
        }
        tvOrderNo.setText(orderNo);
        tvPhone.setText(phone);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this class and the two earlier refuel screens to
                // AxdApplication.clearSpecifyActivities instead of calling finish().
                AxdApplication.clearSpecifyActivities(new Class[]{RefuelPaySuccessActivity.class, RefuelDetailsPayActivity.class, RefuelDetailsScanActivity.class});
            }
        });

        llPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBusinessPhone();
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions must see the result so that code 1003 reaches the annotated grant or denied
        // method below.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionDenied(1003)
    public void requestSdcardFailed() {
        // The toast says the permission to make phone calls was not obtained.
        showToast("未获取到拨打电话权限");
    }

    /**
     * Despite its name, this runs when CALL_PHONE is granted for code 1003 and starts the dial.
     */
    @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        phone();
    }

    private void phone() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        // ACTION_CALL needs CALL_PHONE, so if the permission is not held here the call is skipped
        // without any message.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    /**
     * 拨打商家电话
     */
    public void callBusinessPhone() {
        AlertDialog alertDialog = new AlertDialog(this).builder();
        alertDialog.setOnShowingListener(this);
        alertDialog.setTitle("提示:").setMsg("您将拨打客服电话:" + phone).
                setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The permission is requested only after the user confirms, so pressing
                        // cancel never brings up the system prompt.
                        MPermissions.requestPermissions(RefuelPaySuccessActivity.this, 1003, Manifest.permission.CALL_PHONE);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    @Override
    public void isShowing(boolean isShowing) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen from the list it joined in onCreate.
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("加油订单");
    }
}
