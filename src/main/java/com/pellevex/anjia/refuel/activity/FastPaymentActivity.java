/*
 * Shows the member's licence plates for one-tap payment and, once camera and storage permissions
 * are granted, opens the QR-code screen with the member data and the chosen plate. onCreate reads
 * the MembersDto from the "MEMBERSDTO" extra, wires the order-record and recharge buttons, parses
 * the plate string into an array, shows the first plate and builds a popup list for picking
 * another. setLinceseText keeps selsetLicense in step with the two plate views, and
 * requestCameraSuccess passes that value on. Permission results go through
 * onRequestPermissionsResult to MPermissions, which calls the methods annotated with code 1001.
 */
package com.pellevex.anjia.refuel.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.refuel.dto.MembersDto;
import com.pellevex.anjia.util.DisplayUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_fast_payment)
public class FastPaymentActivity extends BaseActivity{
    @ViewInject(R.id.tv_fast_payment_info)
    private TextView tvInfo;
    @ViewInject(R.id.ll_license)
    private LinearLayout llLicense;
    @ViewInject(R.id.tv_fast_payment_license1)
    private TextView tvLicense1;
    @ViewInject(R.id.tv_fast_payment_license2)
    private TextView tvLicense2;
    @ViewInject(R.id.btn_fast_payment_submit)
    private Button btnSubmit;
    @ViewInject(R.id.btn_recharge)
    private Button btnRecharge;

    private MembersDto mMembersDto;
    /**
     * Plate currently shown, written only by setLinceseText; it stays null when the member has no
     * plate string.
     */
    private String selsetLicense;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(FastPaymentActivity.class,savedInstanceState);
        // Registered here and removed in onDestroy, so the application's activity list only holds
        // live instances.
        AxdApplication.addActivity(this);
        mMembersDto= (MembersDto) getIntent().getSerializableExtra("MEMBERSDTO");
        setTitle("一键买单");
        setRightTitle("订单记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentRecord=new Intent(FastPaymentActivity.this,RefulOrderRecordActivity.class);
                // The order history is scoped by the member's gas and business numbers.
                intentRecord.putExtra("gasNum",mMembersDto.getGasNum());
                intentRecord.putExtra("businessNum",mMembersDto.getBusinessNum());
                startActivity(intentRecord);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 1001 must match the @PermissionGrant and @PermissionDenied values and the
                // proxy's case, or neither callback runs.
                MPermissions.requestPermissions(FastPaymentActivity.this,1001, Manifest.permission.CAMERA,
                                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                            );
            }
        });
        btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //仅卡状态为1时可充值
                if (mMembersDto.getCardStatus() == 1) {
                    // Any other card status makes the tap do nothing, with no message; cardAmount
                    // is passed along with the two numbers.
                    Intent intent = new Intent(FastPaymentActivity.this, RefuelRechargeActivity.class);
                    intent.putExtra("gasNum", mMembersDto.getGasNum());
                    intent.putExtra("businessNum", mMembersDto.getBusinessNum());
                    intent.putExtra("cardAmount", mMembersDto.getCardAmount());
                    startActivity(intent);
                }
            }
        });


        String licensePlateNumber=mMembersDto.getLicensePlateNumber();
        if (EmptyUtils.isNotEmpty(licensePlateNumber)){
            Log.d("FastPaymentActivity","licensePlateNumber"+licensePlateNumber);
            final String[] licenseArray=StrToArray(licensePlateNumber);
            // The first parsed plate becomes the default selection before the user opens the list.
            setLinceseText(licenseArray[0]);
            showLicenseList(licenseArray);
            tvInfo.setVisibility(View.VISIBLE);
            // One car gets a plain count; several cars also ask the user to choose which one this
            // payment is for.
            if (licenseArray.length==1){
                tvInfo.setText("检测到您的名下有"+licenseArray.length+"辆车");
            }else {
                tvInfo.setText("检测到您的名下有" + licenseArray.length + "辆车，请选择本次结账车辆");
            }
        }else {
            // With no plate string, no popup is built and selsetLicense stays null.
            showToast("暂无车牌信息");
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // MPermissions must see the result so its proxy can call requestCameraSuccess or
        // requestCameraFailed.
        MPermissions.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(1001)
    public void requestCameraSuccess() {
        // Sends both the full member DTO and the plate chosen in the popup, under the
        // "REFUELICENSE" extra.
        Intent intent=new Intent(FastPaymentActivity.this,RefuelQRCodeActivity.class);
        intent.putExtra("MEMBERSDTO",mMembersDto);
        intent.putExtra("REFUELICENSE",selsetLicense);
        startActivity(intent);
    }

    @PermissionDenied(1001)
    public void requestCameraFailed() {
        showToast("请求访问相机被拒绝,无法扫描二维码,请前往应用管理授权!");
    }

    @Override
    protected void init() {

    }

    //将字符串转换为数组
    private String[] StrToArray(String licenseStr){
        // Stays null when either bracket is absent, and that null is returned as is.
        String[] licenseArray=null;
        // Example: ["X1","Y2"] is stripped to "X1","Y2", split into "X1" and "Y2", then each loses
        // its quotes, giving {X1, Y2}; ["X1"] has no comma and gives {X1}.
        if (licenseStr.contains("[")&&licenseStr.contains("]")){
            // Drops the first and last characters, which are taken to be the brackets.
            String sublicenseStr=licenseStr.substring(1,licenseStr.length()-1);
            if (sublicenseStr.contains(",")){
                licenseArray= sublicenseStr.split(",");
                for (int i=0;i<licenseArray.length;i++){
                    // Removes the first and last characters of each piece, the quotes around every
                    // element.
                    licenseArray[i]=licenseArray[i].substring(1,licenseArray[i].length()-1);
                }
            }else {
                licenseArray=new String[]{sublicenseStr.substring(1,sublicenseStr.length()-1)};
            }

        }
        return licenseArray;
    }
    /**
     * Needs a non-empty string: "X123" puts "X" in tvLicense1 and "123" in tvLicense2, then
     * records the whole plate as the selection.
     */
    private void setLinceseText(String license){
        tvLicense1.setText(license.substring(0,1));
        tvLicense2.setText(license.substring(1,license.length()));
        selsetLicense=license;
    }
    private void showLicenseList(final String[] licenseArray){

        // The popup is built once per screen; choosing a row updates the shown plate and closes
        // it.
        View popView= LayoutInflater.from(FastPaymentActivity.this).inflate(R.layout.pop_license_layout,null,false)
                ;
        // Width is 120dp converted to pixels; height wraps the list.
        final PopupWindow popupWindow=new PopupWindow(popView,DisplayUtil.dip2px(FastPaymentActivity.this,120),ViewGroup
                .LayoutParams.WRAP_CONTENT);
        // A background drawable, even one with no bitmap, together with focusable and
        // outside-touchable, lets a tap outside close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        llLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Horizontal offset is half the screen width minus 60, so a width of 1080 gives
                // 480, and the popup sits 20 below the plate row.
                popupWindow.showAsDropDown(v,DisplayUtil.getScreenWidth(FastPaymentActivity.this)/2-60,20);
            }
        });
        ListView listView= (ListView) popView.findViewById(R.id.fast_pay_list_view);
        listView.setAdapter(new ArrayAdapter(FastPaymentActivity.this, android.R.layout.simple_list_item_1, licenseArray));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is backed by the same array, so position indexes licenseArray
                // directly.
                setLinceseText(licenseArray[position]);
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }
}
