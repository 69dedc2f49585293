/*
 * Runs the payment screen for one order. init reads the amount and order number from the launching
 * intent, saves a summary order in shared preferences, and asks the pay-setting presenter which
 * external methods are configured. Three rows and their checkboxes act as a single-choice group,
 * and the e-wallet box is checked again on each resume. The pay button hands off to the Alipay,
 * WeChat or e-wallet presenter, which read the amount, order number and titles back through this
 * view's getters. An Alipay result with status 9000 and a wallet deduction success both end in
 * deductMoneySuccess, which opens the success screen.
 */
package com.pellevex.anjia.carsebright.activitise;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.pellevex.anjia.dto.MyOrderDto;
import com.pellevex.anjia.illegal.presenter.EWalletPayPresenter;
import com.pellevex.anjia.illegal.presenter.EWalletPayPresenterImpl;
import com.pellevex.anjia.illegal.presenter.PayPresenter;
import com.pellevex.anjia.illegal.presenter.PayPresenterImpl;
import com.pellevex.anjia.illegal.view.EWalletPayView;
import com.pellevex.anjia.illegal.view.PayView;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.AnimCheckBox;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 支付界面
 */
@ContentView(R.layout.activity_pay)
public class PayActivity extends BaseActivity implements View.OnClickListener,PayView,EWalletPayView,PaySettingView {

    @ViewInject(R.id.btn_pay)
    private Button btnPay;

    @ViewInject(R.id.money_txt)
    private TextView moneyTxt;

    @ViewInject(R.id.ck_alipay)
    private AnimCheckBox ck_alipay;

    @ViewInject(R.id.ck_wxpay)
    private AnimCheckBox ck_wxpay;
    @ViewInject(R.id.ck_e_wallet_pay)
    private AnimCheckBox ck_e_wallet_pay;

    @ViewInject(R.id.rl_aipl)
    private RelativeLayout rl_aipl;

    @ViewInject(R.id.rl_wx)
    private RelativeLayout rl_wx;

    @ViewInject(R.id.rl_wallet)
    private RelativeLayout rl_wallet;

    /**
     * Amount text from the "coinCountOnce" extra, shown as-is and parsed as a double in init.
     */
    private String money;
    private String orderNo;
    /**
     * Built at field initialization with this activity as its view, before onCreate runs.
     */
    private PayPresenter payPresenter = new PayPresenterImpl(this);
    /**
     * Created on the first e-wallet payment and reused for later taps.
     */
    private EWalletPayPresenter walletPayPresenter;
    /**
     * Both flags stay false until getPaySettingSuccess arrives, so until then the Alipay and
     * WeChat rows refuse selection. A failed settings request leaves them false for good.
     */
    private boolean isSelectWx;
    private boolean isSelectAli;
    private PaySettingPresenter paySettingPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with the application's list; onDestroy removes it again.
        AxdApplication.addActivity(this);
        interceptorUserLogin(PayActivity.class,savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the selection to the e-wallet each time the screen comes back to the front,
        // including on return from an external payment app.
        ck_e_wallet_pay.setChecked(true,false);
        ck_alipay.setChecked(false,false);
        ck_wxpay.setChecked(false,false);
    }

    @Override
    protected void init() {
        paySettingPresenter = new PaySettingPresenterImpl(this);
        // The settings request starts before the intent extras are checked, so it is sent even
        // when the screen then finishes for bad input.
        paySettingPresenter.getPaySetting("PELLEVEX",null);
        money = getIntent().getStringExtra("coinCountOnce");
        orderNo = getIntent().getStringExtra("orderNo");
        String address = getIntent().getStringExtra("businessAddress");
        // Both extras must be non-empty, or the screen shows an error and closes. A non-numeric
        // amount passes this check but throws in parseDouble below.
        if (StringUtils.hasLength(orderNo) && StringUtils.hasLength(money)){
            initUi();
            MyOrderDto orderDto = new MyOrderDto();
            orderDto.setBusinessAddress(address);
            // For example, "5.5" is parsed to 5.5, and BigDecimal.valueOf turns it into the fee
            // 5.5.
            orderDto.setFee(BigDecimal.valueOf(Double.parseDouble(money)));
            orderDto.setOrderNo(orderNo);
            orderDto.setCreateDate(new Date());
            // Stores the order under file "AXD", key "money", stamped with the current time.
            SharedPreferencesUtil.write("AXD","money",orderDto);
        }else{
            showMsg("支付信息有误,无法完成支付");
            finish();
        }
    }

    private void initUi() {
        setTitle("支付");
        rl_aipl.setOnClickListener(this);
        rl_wallet.setOnClickListener(this);
        rl_wx.setOnClickListener(this);
        // The boxes are not directly clickable, so selection normally changes through the row
        // clicks handled in onClick.
        ck_e_wallet_pay.setClickable(false);
        ck_alipay.setClickable(false);
        ck_wxpay.setClickable(false);
        // All three are checked here before any change listener is attached, so no mutual clearing
        // runs at this point.
        ck_e_wallet_pay.setChecked(true, false);
        ck_alipay.setChecked(true, false);
        ck_wxpay.setChecked(true, false);
        // Guards a tap on the WeChat box itself: when WeChat is not configured, the box is
        // unchecked again and a notice is shown.
        ck_wxpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSelectWx){
                    ck_wxpay.setChecked(false,false);
                    showToast("没有微信配置信息，不能选择微信支付");
                }
            }
        });
        // The three change listeners make the boxes exclusive: checking any one box unchecks the
        // other two.
        ck_e_wallet_pay.setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
            @Override
            public void onChange(boolean isCheck) {
                if (isCheck) {
                    ck_alipay.setChecked(false, false);
                    ck_wxpay.setChecked(false, false);
                }
            }
        });
        ck_alipay.setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
            @Override
            public void onChange(boolean isCheck) {
                if (isCheck) {
                    ck_e_wallet_pay.setChecked(false, false);
                    ck_wxpay.setChecked(false, false);
                }
            }
        });
        ck_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSelectAli){
                    ck_alipay.setChecked(false,false);
                    showToast("没有支付宝配置信息，不能选择支付宝支付");
                }
            }
        });
        ck_wxpay.setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
            @Override
            public void onChange(boolean isCheck) {
                if (isCheck) {
                    ck_e_wallet_pay.setChecked(false, false);
                    ck_alipay.setChecked(false, false);
                }
            }
        });
        // The pay button shares onClick with the rows. Its id matches no row case, so it falls to
        // the default branch.
        btnPay.setOnClickListener(this);
        moneyTxt.setText(money);
    }

    /**
     * Row clicks check their box only when that method is allowed; the wallet row is always
     * allowed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_aipl:
                if (isSelectAli){
                    ck_alipay.setChecked(true,false);
                }else{
                    showToast("没有支付宝配置信息，不能选择支付宝支付");
                }
                break;
            case R.id.rl_wallet:
                ck_e_wallet_pay.setChecked(true,false);
                break;
            case R.id.rl_wx:
                if (isSelectWx){
                    ck_wxpay.setChecked(true,false);
                }else{
                    showToast("没有微信配置信息，不能选择微信支付");
                }
                break;
            default:
                // Order of precedence when paying is Alipay, then WeChat, then wallet. If several
                // boxes were checked, Alipay would win. mHandler is handed over for the Alipay
                // result.
                if (ck_alipay.isChecked()){
                    payPresenter.goAliPay(this,mHandler);
                }else if (ck_wxpay.isChecked()){
                    payPresenter.goWXPay(this);
                }else if(ck_e_wallet_pay.isChecked()){
                    // The progress dialog is shown before the wallet deduction request is sent.
                    showProgress();
                    if (walletPayPresenter == null){
                        walletPayPresenter = new EWalletPayPresenterImpl(this);
                    }
                    walletPayPresenter.deductMoney(orderNo,money);
                }else{
                    showToast("请选择支付方式");
                }
                break;
        }
    }

    /**
     * The getters below are the values the payment presenters read from this view. The title and
     * WeChat type are fixed strings.
     */
    @Override
    public String getMoney() {
        return money;
    }

    @Override
    public String getOrderNo() {
        return orderNo;
    }

    @Override
    public String payTitle() {
        return "自助洗车机支付";
    }

    @Override
    public String payWXType() {
        return "self_help_pay";
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍后");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        // Null or empty messages are ignored rather than shown as a blank toast.
        if (StringUtils.hasLength(msg)){
            showToast(msg);
        }
    }

    /**
     * Reached from both the wallet presenter and the Alipay 9000 result. It finishes the screen so
     * that Back does not return to an already paid order.
     */
    @Override
    public void deductMoneySuccess() {
        showMsg("支付成功");
        startActivity(new Intent(this, PaySuccessActivity.class));
        finish();
    }

    @Override
    public void getPaySettingSuccess(boolean isSelectWx, boolean isSelectAli) {
        // Besides closing the progress dialog, this stores the flags that the row clicks and the
        // box click listeners check.
        dismissProgressDialog();
        this.isSelectWx = isSelectWx;
        this.isSelectAli = isSelectAli;
    }

    @Override
    public void getPaySettingFailure(String msg) {
        showToast(msg);
    }

    /**
     * Created with the activity and passed to goAliPay. It posts Alipay outcomes back to this
     * screen.
     */
    private final MyHandler mHandler = new MyHandler(PayActivity.this);

    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * activity alive. A message that arrives after collection is dropped by the null check.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<PayActivity> mActivity;

        public MyHandler(PayActivity activity) {
            mActivity = new WeakReference<PayActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PayActivity activity =  mActivity.get();
            if (activity != null){
                switch (msg.what) {
                    case 1: {
                        // Message code 1 carries the raw Alipay result as a String, which
                        // AlipayResult parses to get the status code.
                        AlipayResult payResult = new AlipayResult((String) msg.obj);
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            activity.showToast("支付成功");
                            activity.deductMoneySuccess();
                        } else {
                            // "8000"代表支付结果还在等待确认
                            if (TextUtils.equals(resultStatus, "8000")) {
                                activity.showToast("支付结果确认中");
                            } else {
                                // 其他值判断为支付失败
                                activity.showToast("支付失败");
                            }
                        }
                        break;
                    }
                    case 2: {
                        // Message code 2 shows its object appended to a fixed prefix.
                        activity.showToast("检查结果为：" + msg.obj);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

}
