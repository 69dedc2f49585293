/*
 * Shows the confirmation of a submitted car insurance order read from shared preferences, and
 * offers back navigation, a jump to the wallet screen and a call to the merchant. Every back path,
 * namely the back(View) override, the hardware back key and the back layout, passes MainUI and
 * InsuranceOrderActivity to AxdApplication.clearAllActivitys instead of simply finishing. The call
 * dialog is built once, on first use, and its confirm button requests CALL_PHONE with code 1003.
 * The generated proxy sends that result to requestSdcardSuccess, which dials, or to
 * requestSdcardFailed, which shows a toast.
 */
package com.pellevex.anjia.home.activities.insurance;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.CarInsuranceOrderDto;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.my.activities.AssestManagerActivity;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.AlertDialog;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_submit_car_insurance_order)
public class SubmitCarInsuranceOrderActivity extends BaseActivity implements View.OnClickListener, AlertDialog.OnShowingListener {

    /**
     * Built on the first tap of the call-service text and reused afterwards, so its message keeps
     * the phone value present at that time.
     */
    private AlertDialog alertDialog;
    @ViewInject(R.id.ll_submit_insurance_back)
    private LinearLayout llBack;
    @ViewInject(R.id.to_wallet_btn)
    private Button toWalletBtn;
    @ViewInject(R.id.tv_submit_insurance_car_name)
    private TextView tvCarName;
    @ViewInject(R.id.tv_submit_insurance_money)
    private TextView tvMoney;
    @ViewInject(R.id.tv_submit_insurance_number)
    private TextView tvNumber;
    @ViewInject(R.id.tv_submit_insurance_phone)
    private TextView tvPhone;
    @ViewInject(R.id.tv_submit_insurance_company)
    private TextView tvCompany;
    @ViewInject(R.id.tv_submit_insurance_price)
    private TextView tvPrice;
    @ViewInject(R.id.tv_submit_insurance_name)
    private TextView tvName;
    @ViewInject(R.id.tv_submit_insurance_time)
    private TextView tvTime;
    @ViewInject(R.id.tv_call_for_service)
    private TextView tvCallService;

    /**
     * Order stored under the "insurancePay" key of the "AXD" preferences. When nothing is stored
     * it stays null and initView is skipped.
     */
    private CarInsuranceOrderDto dto;
    /**
     * Set only in initView, where an empty consumer phone is replaced by the fixed service number.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(CarInsuranceOrderActivity.class,savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        // Passing null as the default means a missing entry leaves the text views as the layout
        // defines them.
        dto = SharedPreferencesUtil.read("AXD", "insurancePay", CarInsuranceOrderDto.class, null);
        if (dto != null){
            initView();
        }
        llBack.setOnClickListener(this);
        tvCallService.setOnClickListener(this);
        toWalletBtn.setOnClickListener(this);
    }

    @Override
    public void back(View view) {
        Class[] activityClass = new Class[]{MainUI.class, InsuranceOrderActivity.class};
        AxdApplication.clearAllActivitys(activityClass);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Returning true consumes the back key so the default finish never runs; every other key
        // goes to the normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            Class[] activityClass = new Class[]{MainUI.class, InsuranceOrderActivity.class};
            AxdApplication.clearAllActivitys(activityClass);
            return true;
        }else{
            return  super.onKeyDown(keyCode, event);
        }
    }

    private void initView(){
        phone = dto.getConsumerPhone();
        // hasLength treats both null and empty as missing, so the dialog and the dial always get a
        // number whenever an order was read.
        if (!StringUtils.hasLength(phone)) {
            phone = "4000-000000";
        }
        tvName.setText(dto.getFullName());
        tvPhone.setText(dto.getPhone());
        tvCarName.setText(dto.getLicense());
        tvTime.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",dto.getBuyingDate()));
        tvNumber.setText(dto.getOrderNo());
        tvCompany.setText(dto.getInsuranceCompany());
        tvMoney.setText(dto.getFee());
        tvPrice.setText(dto.getRebateFee());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_submit_insurance_back:
                Class[] activityClasss = new Class[]{MainUI.class, InsuranceOrderActivity.class};
                AxdApplication.clearAllActivitys(activityClasss);
                break;
            case R.id.to_wallet_btn:
                Class[] activityClass = new Class[]{MainUI.class, InsuranceOrderActivity.class};
                AxdApplication.clearAllActivitys(activityClass);
                // The stack is cleared before the wallet screen starts, so backing out of the
                // wallet does not return here.
                startActivity(new Intent(SubmitCarInsuranceOrderActivity.this, AssestManagerActivity.class));
                break;
            case R.id.tv_call_for_service:
                // The dialog is created lazily so phone is already set by initView when its
                // message text is built.
                if (alertDialog == null) {
                    initDialog();
                }
                alertDialog.show();
                break;
            default:
                break;
        }
    }

    private void initDialog() {
        alertDialog = new AlertDialog(this).builder();
        alertDialog.setOnShowingListener(this);
        alertDialog.setTitle("提示:")
                .setMsg("将拨打商家电话:" + phone)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The outcome returns through onRequestPermissionsResult and the proxy for
                        // code 1003.
                        MPermissions.requestPermissions(SubmitCarInsuranceOrderActivity.this, 1003, Manifest.permission.CALL_PHONE);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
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
        // Lets MPermissions dispatch the result to this class's $$PermissionProxy before the usual
        // handling continues.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        phone();
    }

    private void phone(){
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        // ACTION_CALL requires the runtime grant, so the method rechecks it and returns silently
        // when it is missing.
        if (ActivityCompat.checkSelfPermission(SubmitCarInsuranceOrderActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    /**
     * Required by AlertDialog.OnShowingListener; the showing state is not used here.
     */
    @Override
    public void isShowing(boolean isShowing) {

    }
}
