/*
 * Shows a scanned refuel order that is not yet paid and lets the user go on to payment or call the
 * station. The order arrives as the GetMemberWaitForPaidOrderDto extra and must be present, since
 * initView reads it without a null check. The pay button forwards that order and the mMembersDto
 * extra unchanged to RefuelDetailsPayActivity. Calling passes through a confirm dialog, a
 * CALL_PHONE request with code 1003, MPermissions result routing, and finally phone(), which
 * checks the permission again before dialing.
 */
package com.pellevex.anjia.refuel.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.refuel.dto.GetMemberWaitForPaidOrderDto;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.util.NumberUtils;
import com.pellevex.anjia.widget.AlertDialog;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 扫码进来未加油订单详情界面
 */
@ContentView(R.layout.activity_refuel_details_scan)
public class RefuelDetailsScanActivity extends BaseActivity implements View.OnClickListener, AlertDialog.OnShowingListener {

    @ViewInject(R.id.iv_refuel_head)//门店图片
    private ImageView ivRefuelHead;
    @ViewInject(R.id.tv_community_name)//加油站地址
    private TextView tvCommunityName;
    @ViewInject(R.id.tv_station)//加油站名称
    private TextView tvStation;
    @ViewInject(R.id.tv_oil_type1)//油的类型
    private TextView tvOilType;
    @ViewInject(R.id.tv_oil_money)//加油预订金额
    private TextView tvOilMoney;
    @ViewInject(R.id.tv_oil_number)//加油预计数量
    private TextView tvOilNumber;
    @ViewInject(R.id.tv_oil_gun)//预计加油枪号
    private TextView tvOilGun;
    @ViewInject(R.id.tv_oil_time)//下单时间
    private TextView tvOilTime;
    @ViewInject(R.id.tv_oil_license)//车牌号
    private TextView tvOilLicense;
    @ViewInject(R.id.view_on_click)
    private View viewOnClick;
    @ViewInject(R.id.btn_ok)//去支付按钮
    private Button btnOk;
    @ViewInject(R.id.tv_phone)//电话
    private TextView tvPhone;
    @ViewInject(R.id.ll_phone)//电话按钮
    private LinearLayout llPhone;
    //信息有误
    @ViewInject(R.id.tv_information_wrong)
    private TextView tvInformationWrong;

    private GetMemberWaitForPaidOrderDto dto;

    private String businessPhone = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(RefuelDetailsScanActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
        dto = (GetMemberWaitForPaidOrderDto) getIntent().getSerializableExtra("GetMemberWaitForPaidOrderDto");
        businessPhone = getIntent().getStringExtra("businessPhone");
        initView();
    }

    private void initView() {
        try {
            // The picture field is parsed as a JSON array, and its first entry is appended to the
            // image base URL. A parse failure or a missing first entry throws and is caught here,
            // so the labels below are still filled.
            ImageUtils.loadImage(RefuelDetailsScanActivity.this, Constant.Gateway.FirlUrl + JSON.parseArray(dto.getBusinessPic()).getString(0), ivRefuelHead);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvCommunityName.setText(dto.getBusinessAddress());
        tvStation.setText(dto.getBusinessName());

        if (dto.getOliType() == 0) {
            tvOilType.setText("0#");
        } else if (dto.getOliType() == 1) {
            tvOilType.setText("92#");
        } else if (dto.getOliType() == 2) {
            tvOilType.setText("95#");
        }
        // Same scaling as the pay screen: hundredths of a yuan and thousandths of a litre.
        tvOilMoney.setText(NumberUtils.dealNumber(2, dto.getOrderAmount() * 0.01) + "元");
        tvOilNumber.setText(NumberUtils.dealNumber(3, dto.getOliQuantity() * 0.001) + "L");
        // Reads back the grade label set just above, so this line must stay after the oil type
        // block; for an unknown type it repeats the layout's text.
        tvOilGun.setText(dto.getGunNum() + "号 " + tvOilType.getText().toString());
        // Only the date is shown here, and createDate goes to the formatter unchanged.
        tvOilTime.setText(DateUtil.coverDateFormat("yyyy/MM/dd", dto.getCreateDate()));
        tvOilLicense.setText(dto.getLicensePlateNumber());

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转--支付
                Intent i = new Intent(RefuelDetailsScanActivity.this, RefuelDetailsPayActivity.class);
                i.putExtra("GetMemberWaitForPaidOrderDto", dto);
                // The member record is passed on as received, so the pay screen sees the same
                // free-payment flag.
                i.putExtra("mMembersDto", getIntent().getSerializableExtra("mMembersDto"));
                startActivity(i);
            }
        });

        // Without a businessPhone extra, a fixed fallback number is shown and later dialed.
        if (businessPhone == null) {
            businessPhone = "4000-000000";
        }
        tvPhone.setText(businessPhone);
        llPhone.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("加油详情");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_phone:
                // businessPhone cannot be null here because initView replaced a missing value with
                // the fallback.
                callBusinessPhone(businessPhone);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions receives the result first and dispatches code 1003 to requestSdcardSuccess
        // or requestSdcardFailed.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionDenied(1003)
    public void requestSdcardFailed() {
        showToast("未获取到拨打电话权限");
    }

    @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        // Reached only after the user confirmed the call dialog and CALL_PHONE was granted.
        phone();
    }

    private void phone() {
        // The permission is checked again because ACTION_CALL needs CALL_PHONE. If it is missing,
        // or the number is empty, nothing happens and no message is shown.
        if (!TextUtils.isEmpty(businessPhone)) {
            //创建拨打电话的intent
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + businessPhone));
            // 检查是否已经授权
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(intent);
            }
        }
    }

    public void callBusinessPhone(String phone) {
        // Confirming requests CALL_PHONE instead of dialing directly; the call itself starts from
        // the grant callback.
        AlertDialog alertDialog = new AlertDialog(this).builder();
        alertDialog.setOnShowingListener(this);
        alertDialog.setTitle("提示:")
                .setMsg("您将拨打商家电话:" + phone)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MPermissions.requestPermissions(RefuelDetailsScanActivity.this, 1003, Manifest.permission.CALL_PHONE);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    @Override
    public void isShowing(boolean isShowing) {

    }
}
