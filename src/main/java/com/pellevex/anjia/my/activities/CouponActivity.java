/*
 * Lets the user redeem a coupon code, typed in or scanned from a QR code, and opens
 * MyWashCardActivity on success. onCreate calls initView, which compiles the code pattern and
 * wires the clicks. A typed code is sent with redemption type 1. Scanning first asks for camera
 * and storage permissions under request code 1001, starts the scanner with request code 3 once
 * they are granted, and sends a matching scanned code with type 0. requestNetWork posts the code
 * and reads a BaseDto reply.
 */
package com.pellevex.anjia.my.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.CouponDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.CouponVo;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_coupon)
public class CouponActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.et_coupon_input)
    private EditText etInput;
    @ViewInject(R.id.btn_coupon_sure)
    private Button btnSure;
    @ViewInject(R.id.ll_coupon_scaner)
    private LinearLayout ivScaner;//扫描
    @ViewInject(R.id.ll_coupon_back)
    private LinearLayout llBack;//返回

    /**
     * Matches only 8 to 20 ASCII letters or digits; the lookaheads reject input made only of
     * digits or only of letters.
     */
    private String regex = "(?!^\\d+$)(?!^[a-zA-Z]+$)[0-9a-zA-Z]{8,20}";
    /**
     * Compiled from regex in initView; the text watcher and the scan result both rely on it being
     * set first.
     */
    private Pattern mPattern;
    /**
     * Holds the most recent matcher; a new one is built for every check.
     */
    private Matcher m;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(CouponActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
        initView();
    }

    private void initView() {
        mPattern = Pattern.compile(regex);
        ivScaner.setOnClickListener(this);
        llBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The confirm button is enabled only while the whole text matches the pattern; for
                // example, 12345678 keeps it disabled because it is digits only.
                if (s.toString() != null) {
                    m = mPattern.matcher(s.toString());
                    if (s.toString() != null && m.matches()) {
                        btnSure.setEnabled(true);
                        btnSure.setBackgroundResource(R.drawable.essential_radius_button);
                    } else {
                        btnSure.setEnabled(false);
                        btnSure.setBackgroundResource(R.drawable.button_shape_dark);
                    }
                } else {
                    btnSure.setEnabled(false);
                    btnSure.setBackgroundResource(R.drawable.button_shape_dark);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_coupon_back:
                this.finish();
                break;
            case R.id.btn_coupon_sure://领取优惠券
                // Only emptiness is checked here; the pattern check happens as the text changes.
                if (StringUtils.hasLength(etInput.getText().toString())) {
                    requestNetWork(etInput.getText().toString(),1);
                } else {
                    showToast("您输入的兑换码有误，请重新输入!");
                }
                break;
            case R.id.ll_coupon_scaner:
                // The result comes back through onRequestPermissionsResult, which hands it to
                // MPermissions so that code 1001 reaches the annotated grant or deny method below.
                MPermissions.requestPermissions(this, 1001, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            // Request code 3 comes from requestContactSuccess, and only a non-null "data" string
            // extra in the reply is used.
            case 3: {//扫描结果
                if(data != null) {
                    if(data.getExtras() != null && data.getExtras().getString("data") != null) {
                        m = mPattern.matcher(data.getExtras().getString("data"));
                        // Scanned text must pass the same pattern as typed codes; a matching code
                        // is also shown in the input before it is sent.
                        if(!m.matches()) {
                            showToast("无法识别，只支持点滴洗优惠券二维码");
                        } else {
                            etInput.setText(data.getExtras().getString("data"));
                            requestNetWork(data.getExtras().getString("data"),0);
                        }
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(1001)
    public void requestContactSuccess() {
        Intent intent = new Intent(this, ScanQRCodeToAddAuthLicenseActivity.class);
        // Request code 3 is handled in onActivityResult.
        startActivityForResult(intent, 3);
    }

    @PermissionDenied(1001)
    public void requestContactFailed() {
        showToast("请求访问相机被拒绝,无法扫描二维码,请前往应用管理授权!");
    }

    /**
     * 从网络请求数据
     */
    private void requestNetWork(final String redemptionCode,int redemptionType) {
        // onFinished dismisses this dialog whatever the outcome, since onError and onCancelled do
        // nothing.
        showProgressDialog("");
        // The code and the redemption type become the request parameters for the coupon endpoint.
        RequestParams couponParams = HttpUtil.convertVo2Params(new CouponVo(redemptionCode,redemptionType),"https://admin.service.example/carbrighter/order/reqCoupons.jhtml");
        x.http().post(couponParams, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String result) {
                if (StringUtils.hasLength(result)) {
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    // Code 200 means the coupon was accepted; any other code shows the server's
                    // message.
                    if (baseDto.getCode() == 200) {
                        final CouponDto couponDto = baseDto.getExtrDatas(CouponDto.class);
                        // A discount of zero or more counts as success; a negative one produces no
                        // message and no navigation.
                        if (couponDto.getDiscountPrice() >= 0) {
                            showToast("领取成功!");
                            Intent intent = new Intent(CouponActivity.this, MyWashCardActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        showToast(baseDto.getMsg());
                    }
                }
            }
        });
    }
}
