/*
 * Shows a confirmation screen with the expected response time and a row that offers to call the
 * number passed in the launching Intent. Tapping the row shows a dialog that is built on first
 * use. Its positive button requests CALL_PHONE with code 1003. MPermissions routes the result from
 * onRequestPermissionsResult to requestSdcardSuccess, which dials, or to requestSdcardFailed,
 * which shows a toast. The activity adds itself to AxdApplication's registry in onCreate and
 * removes itself in onDestroy.
 */
package com.pellevex.anjia.home.activities.insurance;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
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

@ContentView(R.layout.activity_write_complete) //内容视图
public class WriteCompleteActivity extends BaseActivity implements View.OnClickListener,AlertDialog.OnShowingListener {
    @ViewInject(R.id.tv_write_complete_time) //时间
    private TextView tvTime;
    @ViewInject(R.id.ll_write_complete_call_phone) //联系客服
    private LinearLayout llCallPhone;
    private AlertDialog alertDialog;
    private String phone; //拨打的电话号码
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AxdApplication.addActivity(this);

        interceptorUserLogin(WriteCompleteActivity.class,savedInstanceState);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        AxdApplication.removeActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Dropping the dialog here makes onClick build a fresh one the next time the row is tapped
        // after the activity was stopped.
        alertDialog = null;
    }

    @Override
    protected void init() {
        setTitle("填写完成");
        // responseTime is placed between two fixed phrases; if the extra is missing, string
        // concatenation inserts the text "null".
        tvTime.setText("工作人员会"+getIntent().getStringExtra("responseTime")+"与您确认订单");
        // The loginName extra is the number to dial, used both in the dialog message and in
        // phone().
        phone = getIntent().getStringExtra("loginName");
        llCallPhone.setOnClickListener(this);
    }

    @Override
    public void back(View view) {
        super.back(view);
        // After the default back handling, asks AxdApplication to clear both InsuranceActivity and
        // this activity.
        AxdApplication.clearSpecifyActivities(new Class[]{InsuranceActivity.class,WriteCompleteActivity.class});
    }
    //拨打电话事件
    @Override
    public void onClick(View v) {
        // The dialog is built only on the first tap or after onStop cleared it, so later taps
        // reuse the same instance.
        if(null == alertDialog){
            initDialog();
        }
        alertDialog.show();
    }
    private void initDialog() {
        // The value returned by builder() is kept, and the setters below chain on it.
        alertDialog = new AlertDialog(this).builder();
        alertDialog.setOnShowingListener(this);
        alertDialog.setTitle("提示:")
                .setMsg("将拨打客服电话:"+phone)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Code 1003 links this request to the @PermissionGrant and
                        // @PermissionDenied methods below and to the proxy's switch.
                        MPermissions.requestPermissions(WriteCompleteActivity.this, 1003, Manifest.permission.CALL_PHONE);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
    }
    @PermissionDenied(1003)
    public void requestSdcardFailed() {
        showToast("未获取到拨打电话权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions gets the result first and dispatches to the 1003 handlers; the default
        // handling runs afterwards.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        phone();
    }
    private void phone() {
        Intent in_phone = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + phone));
        // The permission is checked again right before dialing; if it is not granted, nothing
        // happens and no message is shown.
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED){
            startActivity(in_phone);
        }
    }
    /**
     * Required by OnShowingListener; changes in dialog visibility are ignored here.
     */
    @Override
    public void isShowing(boolean isShowing) {
    }
}
