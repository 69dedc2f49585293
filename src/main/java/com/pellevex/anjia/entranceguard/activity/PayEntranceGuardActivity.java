/*
 * Lets the user buy one access card and pay for it by wallet, WeChat Pay or Alipay. init fetches
 * the card price and the community's allowed channels at the same time. The price fills the
 * summary views, and the channel result sets the two flags that gate WeChat and Alipay. The pay
 * button places an order through OrderAccessCardPresenterImpl, which reads community, room, pay
 * type and count from the getters. A successful order is saved to shared preferences and handed to
 * the chosen channel. A wallet success, or an Alipay result delivered to MyHandler with status
 * 9000, opens PaySuccessEntranceGuardActivity, which reads that saved order back.
 */
package com.pellevex.anjia.entranceguard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Pay.MyPayPresenter;
import com.pellevex.anjia.Pay.MyPayPresenterImpl;
import com.pellevex.anjia.Pay.MyPayView;
import com.pellevex.anjia.Pay.presenter.PaySettingPresenter;
import com.pellevex.anjia.Pay.presenter.PaySettingPresenterImpl;
import com.pellevex.anjia.Pay.view.PaySettingView;
import com.pellevex.anjia.R;
import com.pellevex.anjia.alipay.AlipayResult;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.entranceguard.dto.GetAccessCardPriceDto;
import com.pellevex.anjia.entranceguard.dto.OrderAccessCardDto;
import com.pellevex.anjia.entranceguard.presenter.GetAccessCardPricePresenter;
import com.pellevex.anjia.entranceguard.presenter.GetAccessCardPricePresenterImpl;
import com.pellevex.anjia.entranceguard.presenter.OrderAccessCardPresenter;
import com.pellevex.anjia.entranceguard.presenter.OrderAccessCardPresenterImpl;
import com.pellevex.anjia.entranceguard.view.GetAccessCardPriceView;
import com.pellevex.anjia.entranceguard.view.OrderAccessCardView;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.widget.AnimCheckBox;

import java.lang.ref.WeakReference;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 支付页面
 */
@ContentView(R.layout.activity_pay_entrance_guard)
public class PayEntranceGuardActivity extends BaseActivity implements View.OnClickListener, GetAccessCardPriceView
        , OrderAccessCardView, PaySettingView, MyPayView{
    @ViewInject(R.id.ll_card)
    private LinearLayout ll_card;

    @ViewInject(R.id.btn_pay_property)
    private Button mBtnPayProperty;

    @ViewInject(R.id.ck_wxpay)
    private AnimCheckBox mCkWxpay;//微信

    @ViewInject(R.id.ck_alipay)
    private AnimCheckBox mCkAlipay;//支付宝

    @ViewInject(R.id.ck_wallet_pay)
    private AnimCheckBox mCkWalletPay;//钱包

    @ViewInject(R.id.rl_ck_alipay)
    private RelativeLayout rl_ck_alipay;//支付宝

    @ViewInject(R.id.rl_ck_wxpay)
    private RelativeLayout rl_ck_wxpay;//微信

    @ViewInject(R.id.rl_wallet_pay)
    private RelativeLayout rl_wallet_pay;//钱包

    @ViewInject(R.id.tv_pay)
    private TextView tv_pay;
    @ViewInject(R.id.tv_pay_amount)
    private TextView tv_pay_amount;
    @ViewInject(R.id.tv_garden_name)
    private TextView tv_garden_name;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_unit)
    private TextView tv_unit;

    /**
     * Reports, per community, whether WeChat and Alipay are allowed through getPaySettingSuccess.
     */
    private PaySettingPresenter mPaySettingPresenter = new PaySettingPresenterImpl(this);//设置支付类型presenter

    private MyPayPresenter mPayPresenter = new MyPayPresenterImpl(this);//支付执行presenter
    /**
     * Both flags start false and change only in getPaySettingSuccess. Until that arrives, or if it
     * fails, only wallet payment passes the checks in onClick and orderAccessCardSuccess.
     */
    private boolean isSelectWx = false;//微信 true则支持微信，支付宝同理,钱包一直支持
    private boolean isSelectAli = false;

    private GetAccessCardPricePresenter mGetAccessCardPricePresenter = new GetAccessCardPricePresenterImpl(this);
    private OrderAccessCardPresenter mOrderAccessCardPresenter = new OrderAccessCardPresenterImpl(this);
//    payType
//    支付方式(WEIXIN：微信，ALIPAY:支付宝,WALLET_ACCOUNT:钱包），按照以上英文大写传递
    //默认钱包支付
    private String mPayType= "WALLET_ACCOUNT";
    /**
     * A static handler with a weak reference, so a late Alipay result cannot keep a finished
     * activity in memory.
     */
    private MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(PayEntranceGuardActivity.class,savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("购买门禁卡");
        initListener();
        // The price request and the pay-setting request are independent, and their callbacks may
        // arrive in either order.
        mGetAccessCardPricePresenter.getAccessCardPrice();
        mPaySettingPresenter.getPaySetting("COMMUNITY",getCommunityNumber());
    }

    /**
     * 控件的监听
     */
    private void initListener() {
        rl_wallet_pay.setOnClickListener(this);
        rl_ck_wxpay.setOnClickListener(this);
        rl_ck_alipay.setOnClickListener(this);
        mCkWalletPay.setOnClickListener(this);
        mCkWxpay.setOnClickListener(this);
        mCkAlipay.setOnClickListener(this);
        mBtnPayProperty.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each option's row and its checkbox share a case, so tapping either one selects it. The
        // three cases keep exactly one box checked and mPayType in step with it.
        switch (view.getId()) {
            case R.id.ck_wallet_pay:
            case R.id.rl_wallet_pay:
                mPayType = "WALLET_ACCOUNT";
                mCkWalletPay.setChecked(true);
                mCkWxpay.setChecked(false);
                mCkAlipay.setChecked(false);
                break;

            case R.id.ck_wxpay:
            case R.id.rl_ck_wxpay:
                mPayType = "WEIXIN";
                mCkWalletPay.setChecked(false);
                mCkWxpay.setChecked(true);
                mCkAlipay.setChecked(false);
                break;

            case R.id.ck_alipay:
            case R.id.rl_ck_alipay:
                mPayType = "ALIPAY";
                mCkWalletPay.setChecked(false);
                mCkWxpay.setChecked(false);
                mCkAlipay.setChecked(true);
                break;
            case R.id.btn_pay_property:
                // A disallowed channel is refused before any order is created, and the user can
                // pick another option.
                if ("WEIXIN".equals(mPayType) && !isSelectWx) {
                    showToast("该业务暂不支持微信付款方式");
                    break;
                }
                if ("ALIPAY".equals(mPayType) && !isSelectAli) {
                    showToast("该业务暂不支持支付宝付款方式");
                    break;
                }
                // Only the pay type can vary. The community and room numbers come from intent
                // extras, and the count is fixed at "1".
                mOrderAccessCardPresenter.orderAccessCard();
                break;
            default:
                break;
        }
    }

    @Override
    public String getCommunityNumber() {
        return getIntent().getStringExtra("communityNumber");
    }

    @Override
    public String getRoomBoundNumber() {
        return getIntent().getStringExtra("roomBoundNumber");
    }

    @Override
    public String getPayType() {
        return mPayType;
    }

    @Override
    public String getCount() {
        return "1";
    }


    @Override
    public void getAccessCardPriceSuccess(GetAccessCardPriceDto dto) {
        ll_card.setVisibility(View.VISIBLE);
        tv_unit.setVisibility(View.VISIBLE);
        tv_garden_name.setText(dto.getProductName());
        // The same realPrice string fills both the price line and the amount line.
        tv_pay.setText(dto.getRealPrice());
        tv_pay_amount.setText(dto.getRealPrice());
    }

    @Override
    public void getAccessCardPriceFailure(String msg) {
        showToast(msg);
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
    public void getPaySettingSuccess(boolean isWx, boolean isAli) {
        isSelectWx=isWx;
        isSelectAli=isAli;
    }

    /**
     * Ignored on purpose: the flags keep whatever value they already had.
     */
    @Override
    public void getPaySettingFailure(String msg) {

    }


    @Override
    public void orderAccessCardSuccess(OrderAccessCardDto dto) {
        // 订单信息保存后供支付成功页面读取
        SharedPreferencesUtil.write("AXD", "payEntranceGuard", dto);
        // The fee string is parsed to a double for the pay calls, e.g. "30.00" gives 30.0. The
        // order number ties the payment to the saved order.
        double fee = Double.valueOf(dto.getTotalFee());
        String outTradeNo = dto.getOutTradeNo();
        // Channel availability is checked before ordering and again here, as the selection may
        // change meanwhile. A refused channel only shows a toast, and no payment starts.
        switch (mPayType) {
            case "WEIXIN":
                if (isSelectWx) {
                    mPayPresenter.goWXPay(this, outTradeNo, fee,
                            "门禁卡支付费用", "entrance_guard_pay");
                } else {
                    showToast("该业务暂不支持微信付款方式");
                }
                break;

            case "ALIPAY":
                if (isSelectAli) {
                    // Alipay's outcome comes back as a message on mHandler with what 1.
                    mPayPresenter.goAliPay(this, mHandler, outTradeNo, fee,
                            "示例智能公司", "门禁卡支付费用");

                } else {
                    showToast("该业务暂不支持支付宝付款方式");
                }
                break;

            case "WALLET_ACCOUNT":
                // A wallet outcome comes back through walletPaySuccess or walletPayFailuer.
                mPayPresenter.goWalletPay(outTradeNo, fee);
                break;
        }
    }

    @Override
    public void orderAccessCardFailure(String msg) {
        showToast(msg);
    }

    private void jumpPaySuccessActivity() {
        Intent it = new Intent(PayEntranceGuardActivity.this, PaySuccessEntranceGuardActivity.class);
        startActivity(it);
        // Finishing here keeps Back from returning to a payment page whose order is already paid.
        finish();
    }

    @Override
    public void walletPaySuccess(String msg) {
        // The progress dialog is closed before leaving, so it does not outlive this activity.
        hideProgress();
        jumpPaySuccessActivity();
    }

    @Override
    public void walletPayFailuer(String msg) {
        // On failure the page stays open, and the user can choose another channel and pay again.
        showToast(msg);
    }

    private static class MyHandler extends Handler{
        //弱引用
        private final WeakReference<PayEntranceGuardActivity> mActivity;
        public MyHandler(PayEntranceGuardActivity activity) {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            PayEntranceGuardActivity payEntranceGuardActivity = mActivity.get();
            // Once the activity has been collected, get() returns null and the message is dropped.
            if(payEntranceGuardActivity!=null){
                switch (msg.what) {
                    case 1: // 支付宝支付结果
                        // msg.obj is cast to the raw Alipay result string that AlipayResult
                        // parses.
                        AlipayResult payResult = new AlipayResult((String) msg.obj);

                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            payEntranceGuardActivity.showToast("支付成功");
                            payEntranceGuardActivity.jumpPaySuccessActivity();
                        } else {
                            // "8000"代表支付结果还在等待确认，其他值判断为支付失败
                            if (TextUtils.equals(resultStatus, "8000")) {
                                // A pending result only shows a toast, and the user stays on this
                                // page without reaching the success screen.
                                payEntranceGuardActivity.showToast("支付结果确认中");
                            } else {
                                payEntranceGuardActivity.showToast("支付失败");
                            }
                        }
                        break;
                    case 2: // 检查结果
                        // Any message with what 2 just displays its obj as text.
                        payEntranceGuardActivity.showToast("检查结果为：" + msg.obj);
                        break;

                    default:
                        break;
                }

            }

        }


    }


}
