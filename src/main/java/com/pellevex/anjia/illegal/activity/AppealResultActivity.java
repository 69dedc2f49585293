/*
 * Shows the outcome of an appeal from the boolean "appealResult" extra. On failure, it swaps in
 * failure text and a failure image and hides tv_appeal. On success, it sets
 * Constant.CONTROL_RESULT and asks AxdApplication to clear AppealActivity and
 * IllegalOrderDetailActivity. It offers the same hotline dialog and CALL_PHONE permission flow as
 * the appeal screen, under request code 1003.
 */
package com.pellevex.anjia.illegal.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.widget.AlertDialog;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_appeal_result)
public class AppealResultActivity extends BaseActivity implements AlertDialog.OnShowingListener {

    @ViewInject(R.id.iv_appeal)
    private ImageView iv_appeal;
    @ViewInject(R.id.tv_appeal_text)
    private TextView tv_appeal_text;
    @ViewInject(R.id.tv_result)
    private TextView tv_result;
    @ViewInject(R.id.tv_appeal)
    private TextView tv_appeal;

    private AlertDialog phoneDialog;
    private String phone = "4000-000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUi();
        iniData();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog before the reference is dropped, so its window does not outlive the
        // activity.
        if (phoneDialog != null) {
            phoneDialog.dismissDialog();
            phoneDialog = null;
        }
        AxdApplication.removeActivity(this);
    }

    private void iniData() {

    }

    private void initUi() {
        setTitle("申诉");
        setRightTitle("客服电话", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhoneDialog();
            }
        });
        // A missing extra reads as false, so the failure layout is shown by default; the success
        // case keeps the layout as inflated.
        if (!getIntent().getBooleanExtra("appealResult",false)){
            tv_appeal_text.setText("网络出现问题，申诉失败，请稍候再试");
            iv_appeal.setImageResource(R.drawable.appeal_failuer);
            tv_appeal.setVisibility(View.GONE);
            tv_result.setText("申诉失败");
        }else {
            // This static flag is set only on the success path.
            Constant.CONTROL_RESULT=true;
            // Passes the appeal form and order detail activity types to AxdApplication only after
            // a successful appeal.
            AxdApplication.clearSpecifyActivities(AppealActivity.class,IllegalOrderDetailActivity.class);
        }
    }

    @Override
    protected void init() {

    }
    private void showPhoneDialog() {
        // The dialog is created on the first tap only and reused afterwards.
        if (phoneDialog == null) {
            phoneDialog = new AlertDialog(this).builder();
            phoneDialog.setOnShowingListener(this);
            phoneDialog.setTitle("提示:").setMsg("将拨打服务热线:" + phone)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Request code 1003 matches the annotated grant and denial handlers in
                            // this class.
                            MPermissions.requestPermissions(AppealResultActivity.this, 1003, Manifest.permission.CALL_PHONE);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        phoneDialog.show();
    }
    @PermissionDenied(1003)
    public void requestSdcardFailed() {
        showToast("未获取到拨打电话权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions routes the result to the @PermissionGrant or @PermissionDenied method for
        // 1003.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        phone();
    }

    private void phone() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        // ACTION_CALL needs CALL_PHONE, so the call starts only if the permission is actually
        // held; otherwise nothing happens.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }

    @Override
    public void isShowing(boolean isShowing) {

    }
}
