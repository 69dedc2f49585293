/*
 * Shows a car-insurance order's fee, lets the user choose one of three payment methods, and offers
 * a call to the merchant. init reads the order from the intent and asks PaySettingPresenter which
 * methods the merchant has configured. The two flags that come back gate the WeChat and Alipay
 * choices in onClick. Pressing pay stores a method code in type and calls goPay, and paySuccess
 * later branches on that same type. The contact item opens a dialog whose confirm button requests
 * CALL_PHONE under code 1003, and the grant path dials phone.
 */
package com.pellevex.anjia.home.activities.insurance;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Pay.presenter.PaySettingPresenter;
import com.pellevex.anjia.Pay.presenter.PaySettingPresenterImpl;
import com.pellevex.anjia.Pay.view.PaySettingView;
import com.pellevex.anjia.R;
import com.pellevex.anjia.alipay.AlipayResult;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.CarInsuranceOrderDto;
import com.pellevex.anjia.home.presenter.insurance.InsurancePayPresenter;
import com.pellevex.anjia.home.presenter.insurance.InsurancePayPresenterImpl;
import com.pellevex.anjia.home.view.InsurancePayView;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.AnimCheckBox;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.lang.ref.WeakReference;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * ***提交车险订单*****
 */
@ContentView(R.layout.activity_submit_order)
public class SubmitOrderPayActivity extends BaseActivity
        implements View.OnClickListener, InsurancePayView, AlertDialog.OnShowingListener,PaySettingView {
    private InsurancePayPresenter payPresenter=new InsurancePayPresenterImpl(this);
    private PaySettingPresenter paySettingPresenter=new PaySettingPresenterImpl(this);
    private CarInsuranceOrderDto mCarInsuranceOrderDto;
    /**
     * Both flags start true, so WeChat and Alipay stay selectable until getPaySettingSuccess or
     * getPaySettingFailure replaces them.
     */
    private boolean isSelectWx=true;
    private boolean isSelectAli=true;
    @ViewInject(R.id.tiele_title)
    private TextView tiele_title;
    @ViewInject(R.id.title_enter)
    private TextView title_enter;
    @ViewInject(R.id.tv_pay_count)
    private TextView tvPayCount;
    @ViewInject(R.id.ck_wxpay)
    private AnimCheckBox ckWxPay;//微信支付
    @ViewInject(R.id.ck_alipay)
    private AnimCheckBox ckAliPay;//支付宝支付
    @ViewInject(R.id.ck_e_wallet_pay)
    private AnimCheckBox ckEWallet;//电子钱包支付
    @ViewInject(R.id.rl_ck_e_wallet_pay)
    private RelativeLayout rlEWallet;//电子钱包支付
    /**
     * This field is bound to the rl_ck_wxpay row, and rlrlWxPay to rl_ck_alipay. onClick
     * dispatches on view id, so only the id decides which method a tap selects.
     */
    @ViewInject(R.id.rl_ck_wxpay)
    private RelativeLayout rlAliPay;
    @ViewInject(R.id.rl_ck_alipay)
    private RelativeLayout rlrlWxPay;

    @ViewInject(R.id.btn_pay)
    private Button payBtn;

    /**
     * Set only when the pay button passes its checks, and read again in paySuccess to pick the
     * payment route. It stays 0 until then.
     */
    private int type;//微信支付为1，电子钱包支付为5,支付宝支付为2

    private AlertDialog alertDialog;

    /**
     * Number dialed from the contact dialog: the order's consumer phone, or the fixed service
     * number when that is empty.
     */
    private String phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(CarInsuranceOrderActivity.class,savedInstanceState);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        payBtn.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }
    @Override
    protected void init() {
        // The extra key must match the caller's. When the order is missing, the activity finishes
        // before the click listeners are attached, so the pay button never reaches goPay with a
        // null order.
        mCarInsuranceOrderDto = (CarInsuranceOrderDto) getIntent().getSerializableExtra("mCarInsuranceOrderDto");
        if (null == mCarInsuranceOrderDto) {
            showToast("信息不完整，无法完成支付");
            finish();
        } else {
            // The answer to this request comes back through getPaySettingSuccess or
            // getPaySettingFailure, and either can uncheck the WeChat and Alipay boxes.
            paySettingPresenter.getPaySetting("MERCHANT",mCarInsuranceOrderDto.getBusinessNum());
            phone=mCarInsuranceOrderDto.getConsumerPhone();
            if (!StringUtils.hasLength(phone)){
                phone="4000-000000";
            }
            // getMoney reads this text back, so the displayed fee is also the amount reported to
            // the presenter.
            tvPayCount.setText(mCarInsuranceOrderDto.getFee());
            tiele_title.setText("提交车险订单");
            title_enter.setText("联系客服");
            title_enter.setVisibility(View.VISIBLE);
            title_enter.setTextColor(getResources().getColor(R.color.color_bg_text_orange));
            title_enter.setOnClickListener(this);
            initClick();
        }
    }

    private void initClick() {
        payBtn.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlrlWxPay.setOnClickListener(this);
        rlEWallet.setOnClickListener(this);
        ckAliPay.setOnClickListener(this);
        ckWxPay.setOnClickListener(this);
        ckEWallet.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row and its checkbox share one case. The selected method is checked and the other
        // two are unchecked, which keeps the three boxes behaving as a single choice.
        switch (v.getId()){
            case R.id.btn_pay:
                // Priority runs Alipay, then WeChat, then e-wallet. If more than one box is
                // checked, the first in this order wins. If none is checked, a toast is shown and
                // goPay is skipped.
                if (ckAliPay.isChecked()){
                    type=2;
                }else if (ckWxPay.isChecked()){
                    type=1;
                }else if (ckEWallet.isChecked()){
                    type=5;
                }else {
                    showToast("请选择支付方式");
                    break;
                }
                payPresenter.goPay(type,mCarInsuranceOrderDto.getOrderNo());
                break;
            case R.id.title_enter:
                if (alertDialog==null){
                    initDialog();
                }
                alertDialog.show();
                break;
            case R.id.rl_ck_alipay:
            case R.id.ck_alipay:
                // When the merchant has no Alipay setting, the tap only shows a message and every
                // box keeps its current state.
                if (!isSelectAli){
                    showMsg("抱歉商家没有配置支付宝支付信息");
                    break;
                }
                ckAliPay.setChecked(true);
                ckWxPay.setChecked(false);
                ckEWallet.setChecked(false);
                break;
            case R.id.rl_ck_wxpay:
            case R.id.ck_wxpay:
                if (!isSelectWx){
                    showMsg("抱歉商家没有配置微信支付信息");
                    break;
                }
                ckWxPay.setChecked(true);
                ckAliPay.setChecked(false);
                ckEWallet.setChecked(false);
                break;
            // The e-wallet has no merchant-setting check, so it stays selectable even after
            // getPaySettingFailure.
            case R.id.rl_ck_e_wallet_pay:
            case R.id.ck_e_wallet_pay:
                ckEWallet.setChecked(true);
                ckAliPay.setChecked(false);
                ckWxPay.setChecked(false);
                break;
        }
    }

    @Override
    public void paySuccess(String orderNo) {
        if (!StringUtils.hasLength(orderNo)){
            showToast("订单号获取失败!");
        }else {
            // The order is saved under key insurancePay in the AXD preferences before any route
            // starts, including the e-wallet route.
            SharedPreferencesUtil.write("AXD","insurancePay",mCarInsuranceOrderDto);
            // type holds the code from the last pay press. 1 starts WeChat pay, 2 starts Alipay
            // with mHandler receiving its outcome, 5 opens SubmitCarInsuranceOrderActivity
            // directly, and any other value does nothing.
            switch (type) {
                case 1:
                    payPresenter.goWXPay(this, orderNo);
                    break;
                case 2:
                    payPresenter.goAliPay(this,mHandler,orderNo);
                    break;
                case 5:
                    startActivity(new Intent(this, SubmitCarInsuranceOrderActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void payFailure(String msg) {
        showMsg(msg);
    }

    @Override
    public String getMoney() {
        return tvPayCount.getText().toString();
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍候");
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
    public void isShowing(boolean isShowing) {

    }

    @Override
    public void getPaySettingSuccess(boolean isSelectWx, boolean isSelectAli) {
        // A disabled method's box is unchecked so that a later pay press cannot select it. Boxes
        // for enabled methods are left as they are.
        this.isSelectWx=isSelectWx;
        this.isSelectAli=isSelectAli;
        if (!isSelectWx) {
            ckWxPay.setChecked(false);
        }
        if (!isSelectAli) {
            ckAliPay.setChecked(false);
        }
    }

    @Override
    public void getPaySettingFailure(String msg) {
        // A failed lookup treats both WeChat and Alipay as unconfigured, which leaves only the
        // e-wallet usable.
        this.isSelectWx=false;
        this.isSelectAli=false;
        ckWxPay.setChecked(false);
        ckAliPay.setChecked(false);
    }

    /**
     * A weak reference lets the activity be collected while messages are still pending. Once it
     * has been collected, handleMessage drops every message.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<SubmitOrderPayActivity> mActivity;

        public MyHandler(SubmitOrderPayActivity activity) {
            mActivity = new WeakReference<SubmitOrderPayActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SubmitOrderPayActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    // msg.obj is parsed as an Alipay result string. Only status 9000 moves on to
                    // SubmitCarInsuranceOrderActivity. 8000 and every other status just show a
                    // toast and stay on this screen.
                    case 1:
                        AlipayResult payResult = new AlipayResult((String) msg.obj);
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为“9000”则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            activity.showToast("支付成功");
                            activity.startActivity(new Intent(activity, SubmitCarInsuranceOrderActivity.class));
                        } else {
                            // “8000”代表支付结果还在等待确认
                            if (TextUtils.equals(resultStatus, "8000")) {
                                activity.showToast("支付结果确认中");

                            } else {
                                // 其他值就判断为支付失败
                                activity.showToast("支付失败");
                            }
                        }
                        break;
                    case 2:
                        // what 2 shows msg.obj as plain text appended to a fixed prefix.
                        activity.showToast("检查结果为：" + msg.obj);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Created together with the activity and handed to goAliPay, so Alipay results come back on
     * this handler's thread.
     */
    private final MyHandler mHandler = new MyHandler(this);

    private void initDialog() {
        // Built once on the first contact tap and then reused. The message embeds phone as it was
        // at build time.
        alertDialog = new AlertDialog(SubmitOrderPayActivity.this).builder();
        alertDialog.setOnShowingListener(this);
        alertDialog.setTitle("提示:").setMsg("将拨打商家电话:" + phone).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 1003 must match the @PermissionGrant and @PermissionDenied methods below. A
                // grant leads to phone(), and a denial shows a toast.
                MPermissions.requestPermissions(SubmitOrderPayActivity.this, 1003, Manifest.permission.CALL_PHONE);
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
        // MPermissions receives the result first and dispatches it by request code to the
        // annotated methods. The default handling runs after that.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        phone();
    }

    private void phone() {
        // ACTION_CALL dials immediately. The permission is checked again here, and without it the
        // intent is silently not started.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        //检查是否获得了拨打电话的运行时权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }
}
