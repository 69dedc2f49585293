/*
 * Shows the confirmation screen after a submission for audit, and offers a call to the property
 * office when the launching intent carries its number. init copies the "propertyOfficePhone" extra
 * into phone and shows or hides the contact link. Tapping the link opens a dialog whose positive
 * button asks MPermissions for CALL_PHONE under request code 1003. onRequestPermissionsResult
 * passes the answer on, and the library then calls requestSdcardSuccess, which dials, or
 * requestSdcardFailed, which shows a toast. The complete button, the title back action and the
 * hardware back key all ask AxdApplication to clear BindRoomActivity and
 * GainResidentsCodeActivity, then finish.
 */
package com.pellevex.anjia.my.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.community.activity.BindRoomActivity;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.AlertDialog;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_roperty_audit)
public class RopertyAuditActivity extends BaseActivity implements View.OnClickListener,AlertDialog.OnShowingListener {
    @ViewInject(R.id.btn_complete)
    private Button btnComplete;
    @ViewInject(R.id.tv_tint)
    private TextView tvTint;
    @ViewInject(R.id.tv_contact_property)
    private TextView tvContactProperty;
    /**
     * This is the number phone() dials. It stays null unless init found a non-empty
     * propertyOfficePhone extra.
     */
    private String phone = null;// 物业电话
    private String propertyOfficePhone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(RopertyAuditActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("提交成功");
        // Raises the shared static flag on every entry to this screen. Nothing in this class
        // clears it.
        Constant.isNeedRefresh = true;

        btnComplete.setOnClickListener(this);
        tvContactProperty.setOnClickListener(this);
        propertyOfficePhone=getIntent().getStringExtra("propertyOfficePhone");
        // When the extra is missing or empty, the link is hidden. That leaves phone null, and
        // callropertyPhone cannot be reached from the link.
        if (StringUtils.hasLength(propertyOfficePhone)){
            phone=propertyOfficePhone;
            tvTint.setText("如需加急审核");
            tvContactProperty.setVisibility(View.VISIBLE);
        }else{
            tvTint.setText("如需加急审核,请联系物业");
            tvContactProperty.setVisibility(View.GONE);
        }
    }
    //权限处理以下代码必须有
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions gets the result first, so it can dispatch code 1003 to the annotated grant
        // or denied method.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionDenied(1003)
    public void requestSdcardFailed(){
        showToast("未获取到拨打电话权限");
    }

    @PermissionGrant(1003)
    public void requestSdcardSuccess(){
        phone();
    }

    /*拨打电话*/
    private void phone() {
        if (!TextUtils.isEmpty(phone)){
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            // The call intent starts only if CALL_PHONE is already granted. Otherwise nothing
            // happens and no message is shown.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                startActivity(intent);
            }
        }else {
            showToast("获取电话号码失败");
        }
    }

    /**物业电话**/
    public void callropertyPhone(String phone){
        AlertDialog alertDialog = new AlertDialog(this).builder();
        alertDialog.setOnShowingListener(this);
        alertDialog.setTitle("提示:");
        alertDialog.setMsg("您将拨打物业电话:"+ phone);
        alertDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MPermissions.requestPermissions(RopertyAuditActivity.this, 1003, Manifest.permission.CALL_PHONE);
            }
        });
        alertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        alertDialog.show();
    }
    @Override
    public void back(View view) {
        AxdApplication.clearSpecifyActivities(new Class[] {BindRoomActivity.class,GainResidentsCodeActivity.class});
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // A back key press gets the same cleanup as back() and the complete button. It returns
        // true to consume the event, so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 拦截返回事件
            AxdApplication.clearSpecifyActivities(new Class[] {BindRoomActivity.class,GainResidentsCodeActivity.class});
            finish();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_complete:
                AxdApplication.clearSpecifyActivities(new Class[] {BindRoomActivity.class,GainResidentsCodeActivity.class});
                finish();
                break;
            case R.id.tv_contact_property:
                callropertyPhone(phone);
                break;
            default:
         break;
        }
    }

    @Override
    public void isShowing(boolean showing) {

    }
}
