/*
 * Scans a QR code for the refuel flow by building on MipcaActivityCapture. The decoded text is
 * used as the gas order number. When a scanned result exists, the presenter asks for the member's
 * order that is waiting for payment, and on success opens RefuelDetailsScanActivity. The presenter
 * gets its request values through this view's getters: a fixed version, the gas and business
 * numbers from the MembersDto extra, the scanned order number and the licence-plate extra. The
 * card-number entry views from the shared layout are hidden, and a flashlight toggle is provided.
 */
package com.pellevex.anjia.refuel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.refuel.contract.GetMemberWaitForPaidOrderContract;
import com.pellevex.anjia.refuel.dto.GasOrderList;
import com.pellevex.anjia.refuel.dto.GetMemberWaitForPaidOrderDto;
import com.pellevex.anjia.refuel.dto.MembersDto;
import com.pellevex.anjia.refuel.presenter.GetMemberWaitForPaidOrderPresenter;
import com.pellevex.anjia.widget.zxing.camera.CameraManager;
import com.pellevex.anjia.widget.zxing.view.MipcaActivityCapture;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_scan_qrcode_to_add_auth_license)
public class RefuelQRCodeActivity extends MipcaActivityCapture implements SurfaceHolder.Callback, GetMemberWaitForPaidOrderContract.View {
    /**
     * 返回
     */
    @ViewInject(R.id.ll_scaner_code_back)
    private LinearLayout llBack;
    /**
     * 闪光灯控制
     */
    @ViewInject(R.id.ll_flashlight_control)
    private LinearLayout llFlashControl;
    /**
     * 闪光灯灯的图标
     */
    @ViewInject(R.id.iv_flashlight)
    private ImageView ivFlashLight;
    @ViewInject(R.id.rl_add_entity_card)
    private RelativeLayout rl_add_entity_card;
    @ViewInject(R.id.tv_confirm)
    private TextView tv_confirm;
    @ViewInject(R.id.et_card_num)
    private EditText et_card_num;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    /**
     * Tracks the torch state so the icon matches it; onResume resets it to off.
     */
    private boolean isFlashOn = false;
    private String mGetRefuelCarLicense;
    private MembersDto mMembersDto;
    private String orderNo;
    /**
     * Built with this activity as its view, so the getters below supply its request data;
     * mMembersDto and mGetRefuelCarLicense are filled at the end of onCreate.
     */
    private GetMemberWaitForPaidOrderPresenter mGetMemberWaitForPaidOrderPresenter=new GetMemberWaitForPaidOrderPresenter(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(RefuelQRCodeActivity.class, savedInstanceState);
        isControl = true;
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Hides the manual card-entry controls from the shared layout, leaving scanning as the
        // only input.
        rl_add_entity_card.setVisibility(View.GONE);
        tv_confirm.setVisibility(View.GONE);
        et_card_num.setVisibility(View.GONE);
        llFlashControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle works only while the camera runs. Flag, light and icon change
                // together, so from off a tap calls turnLightCamera(true), sets isFlashOn to true
                // and shows the "on" icon.
                if (CameraManager.get().isRun()) {
                    if (isFlashOn) {
                        CameraManager.get().turnLightCamera(false);
                        isFlashOn = false;
                        ivFlashLight.setImageResource(R.drawable.img_flashlight_off);
                    } else {
                        CameraManager.get().turnLightCamera(true);
                        isFlashOn = true;
                        ivFlashLight.setImageResource(R.drawable.img_flashlight_on);
                    }
                    CameraManager.get().setRun(true);
                }
            }
        });
        // The caller supplies both extras. The licence becomes getLicensePlateNumber, and
        // MembersDto supplies the gas number, business number and business phone.
        mGetRefuelCarLicense=getIntent().getStringExtra("REFUELICENSE");
        mMembersDto= (MembersDto) getIntent().getSerializableExtra("MEMBERSDTO");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume treats the light as off, so the next tap calls turnLightCamera(true).
        isFlashOn=false;
        ivFlashLight.setImageResource(R.drawable.img_flashlight_off);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // hasSurface keeps initCamera from running twice for one surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        // resultString comes from the base scanner; while it is null nothing was scanned and no
        // request is made.
        orderNo = resultString;
        if (orderNo != null) {
            mGetMemberWaitForPaidOrderPresenter.getMemberWaitForPaidOrder();
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog("");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }

    @Override
    public String getVersion() {
        // A fixed version string is sent with every lookup.
        return "1.0";
    }

    @Override
    public String getGasNum() {
        // Requires the MEMBERSDTO extra; this getter and getBusinessNum read mMembersDto directly.
        return mMembersDto.getGasNum();
    }

    @Override
    public String getBusinessNum() {
        return mMembersDto.getBusinessNum();
    }

    @Override
    public String getGasOrderNo() {
        return orderNo;
    }

    @Override
    public String getLicensePlateNumber() {
        return mGetRefuelCarLicense;
    }

    @Override
    public void getMemberWaitForPaidOrderSuccess(GetMemberWaitForPaidOrderDto dto) {
        // Passes the fetched order, the merchant phone and the MembersDto on to the detail screen.
        // It then finishes, so going back from the details does not reopen the scanner.
        Intent intent=new Intent(this,RefuelDetailsScanActivity.class);
        intent.putExtra("GetMemberWaitForPaidOrderDto",dto);
        intent.putExtra("businessPhone",mMembersDto.getBusinessPhone());
        intent.putExtra("mMembersDto",mMembersDto);
        startActivity(intent);
        finish();
    }

    @Override
    public void getNoPayOrderSuccess(List<GasOrderList> gasOrderLists) {

    }

    @Override
    public void getMemberWaitForPaidOrderFailure(String msg) {
        // On failure it only shows the presenter's message and does not navigate.
        showToast(msg);
    }
}
