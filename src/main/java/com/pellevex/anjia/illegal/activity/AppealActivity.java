/*
 * Collects appeal text for the order number passed in the "orderNo" extra, sends it through
 * IllegalOrderPresenter, and routes the result to AppealResultActivity or to a toast. A title-bar
 * button offers a hotline call. A confirm dialog requests CALL_PHONE through MPermissions under
 * request code 1003, and the grant callback places the call. The activity registers itself with
 * AxdApplication in onCreate and removes itself in onDestroy.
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
import android.widget.Button;
import android.widget.EditText;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.illegal.presenter.IllegalOrderPresenter;
import com.pellevex.anjia.illegal.presenter.IllegalOrderPresenterImpl;
import com.pellevex.anjia.illegal.view.AppealView;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.AlertDialog;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_appeal)
public class AppealActivity extends BaseActivity implements AlertDialog.OnShowingListener, View.OnClickListener,AppealView {

    private AlertDialog phoneDialog;
    /**
     * Hotline number, shown in the dialog text and dialled as a tel: URI.
     */
    private String phone = "4000-000000";

    @ViewInject(R.id.et_comment)
    private EditText etComment;
    @ViewInject(R.id.btn_confirm)
    private Button btnConfirm;

    private String orderNo;

    /**
     * Built with this activity as its AppealView, so complaintOrderSuccess and
     * complaintOrderFailure below are called back here.
     */
    private IllegalOrderPresenter presenter =new IllegalOrderPresenterImpl(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        // Runs before initUi, so the login check happens before the title buttons and the confirm
        // listener are wired.
        interceptorUserLogin(AppealActivity.class,savedInstanceState);
        initUi();
        iniData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog before the reference is dropped, so its window is not left attached
        // to a destroyed activity.
        if (phoneDialog != null) {
            phoneDialog.dismissDialog();
            phoneDialog = null;
        }
        AxdApplication.removeActivity(this);
    }
    private void iniData() {
    }

    private void initUi() {
        // Holds null if the extra is absent; the value is passed to the presenter unchanged on
        // submit.
        orderNo=getIntent().getStringExtra("orderNo");
        setTitle("申诉");
        setRightTitle("客服电话", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhoneDialog();
            }
        });
        btnConfirm.setOnClickListener(this);
    }

    @Override
    protected void init() {

    }

    private void showPhoneDialog() {
        // The dialog is built on the first tap only, and later taps reuse and show the same
        // instance.
        if (phoneDialog == null) {
            phoneDialog = new AlertDialog(this).builder();
            phoneDialog.setOnShowingListener(this);
            phoneDialog.setTitle("提示:").setMsg("将拨打服务热线:" + phone)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Request code 1003 ties this request to the @PermissionGrant and
                            // @PermissionDenied methods below.
                            MPermissions.requestPermissions(AppealActivity.this, 1003, Manifest.permission.CALL_PHONE);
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
        // Runs when CALL_PHONE is denied for request 1003; no call is placed.
        showToast("未获取到拨打电话权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to MPermissions, which dispatches it to the annotated 1003 methods,
        // before the usual super handling.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        phone();
    }

    private void phone() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        // The permission is checked again before ACTION_CALL starts, because that action needs
        // CALL_PHONE; if it is not granted, nothing happens.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }

    @Override
    public void isShowing(boolean isShowing) {

    }

    @Override
    public void onClick(View v) {
        // The input is trimmed first, so leading and trailing whitespace is never sent to the
        // presenter.
        String appealString=etComment.getText().toString().trim();
        if (StringUtils.hasLength(appealString)){
            // The progress dialog stays up until one of the two callbacks below dismisses it.
            showProgressDialog("请稍后...");
            presenter.complaintOrder(orderNo,appealString);
        }else{
            showToast("请先填写申诉内容");
        }
    }

    @Override
    public void complaintOrderSuccess() {
        dismissProgressDialog();
        Intent it=new Intent(this,AppealResultActivity.class);
        // A true appealResult makes the result screen keep its success layout.
        it.putExtra("appealResult",true);
        startActivity(it);

    }

    @Override
    public void complaintOrderFailure(String msg) {
        dismissProgressDialog();
        // A null message counts as a failure without server text and opens the result screen with
        // false. A non-null message is only shown as a toast, and this screen stays open so the
        // user can retry.
        if (msg==null){
            Intent it=new Intent(this,AppealResultActivity.class);
            it.putExtra("appealResult",false);
            startActivity(it);
        }else{
            showToast(msg);
        }
    }
}
