/*
 * Shows a laundry order's items and total, lets the user pick one payment method, and starts the
 * payment. On init, the order from the intent is drawn row by row and its fees are summed into
 * money, which is also saved to shared preferences for the success screen. At the same time the
 * merchant's pay settings are requested, and the reply can turn off WeChat or Alipay. The pay
 * button sets type from the checked box and asks the presenter to pay, and paySuccess then
 * branches on that same type to launch WeChat, launch Alipay (its result returns through
 * MyHandler) or open the success screen directly.
 */
package com.pellevex.anjia.washclothes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Pay.presenter.PaySettingPresenter;
import com.pellevex.anjia.Pay.presenter.PaySettingPresenterImpl;
import com.pellevex.anjia.Pay.view.PaySettingView;
import com.pellevex.anjia.R;
import com.pellevex.anjia.alipay.AlipayResult;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.ItemsDto;
import com.pellevex.anjia.dto.WashClothesOrderDto;
import com.pellevex.anjia.util.DisplayUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.washclothes.presenter.LaundryPayPresenter;
import com.pellevex.anjia.washclothes.presenter.LaundryPayPresenterImpl;
import com.pellevex.anjia.washclothes.view.LaundryPayView;
import com.pellevex.anjia.widget.AnimCheckBox;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_laundry_pay)
public class LaundryPayActivity extends BaseActivity implements View.OnClickListener, LaundryPayView, PaySettingView{

    @ViewInject(R.id.ck_e_wallet_pay)
    private AnimCheckBox ckEWallet;
    @ViewInject(R.id.ck_alipay)
    private AnimCheckBox ckAliPay;
    @ViewInject(R.id.ck_wxpay)
    private AnimCheckBox ckWxPay;
    @ViewInject(R.id.card_pay_button)
    private Button card_pay_button;
    @ViewInject(R.id.money_text_card_pay)
    private TextView moneyTxt;
    @ViewInject(R.id.black_pay_money)
    private TextView payMoney;
    @ViewInject(R.id.rl_ck_e_wallet_pay)
    private RelativeLayout rlEWallet;
    @ViewInject(R.id.rl_ck_alipay)
    private RelativeLayout rlrlWxPay;
    @ViewInject(R.id.rl_ck_wxpay)
    private RelativeLayout rlAliPay;
    @ViewInject(R.id.order_details)
    private LinearLayout orderDetailsLayout;
    /**
     * Always gives at least one integer digit and exactly two decimals, e.g. 30.5 becomes "30.50"
     * and 0.456 becomes "0.46".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");

    //下单类型  1 微信   2 支付宝 5 电子钱包
    private int type;
    /**
     * Starts at 0 and is only added to inside initView's loop, never reset, so the total is
     * correct only if initView runs once per instance.
     */
    private double money;
    /**
     * Both presenters get this activity as their view, so their results come back through the
     * LaundryPayView and PaySettingView methods below.
     */
    private LaundryPayPresenter presenter = new LaundryPayPresenterImpl(this);
    private PaySettingPresenter payPresenter = new PaySettingPresenterImpl(this);
    private String orderNo;
    /**
     * Both start true, so WeChat and Alipay can be chosen until a pay-setting reply arrives;
     * getPaySettingFailure turns both off.
     */
    private boolean isSelectWx = true;
    private boolean isSelectAli = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the application's activity list; onDestroy removes it again, so the two
        // calls stay paired.
        AxdApplication.addActivity(this);
        interceptorUserLogin(LaundryPayActivity.class,savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("支付");
        // Listeners are attached before initView builds the item rows and fires the pay-setting
        // request.
        initClick();
        initView();
    }

    private void initView() {
        // 14dp converted to pixels for the current screen, used as the bottom padding under each
        // item row.
        int bto = DisplayUtil.dip2px(this, 14);
        // The caller must put a WashClothesOrderDto under "orderDto"; it is used below without a
        // null check.
        WashClothesOrderDto orderDto = (WashClothesOrderDto) getIntent().getSerializableExtra("orderDto");
        // The reply arrives through getPaySettingSuccess or getPaySettingFailure and updates
        // isSelectWx and isSelectAli.
        payPresenter.getPaySetting("MERCHANT",orderDto.getBusinessNum());
        orderNo=orderDto.getOutTradeNo();
        List<ItemsDto> dtos=presenter.getOrderItems(orderDto.getLaundryOrderItems());
        for(ItemsDto dto:dtos){
            // Each row is inflated without a parent and appended to orderDetailsLayout, so rows
            // appear in the list order from getOrderItems.
            View view = LayoutInflater.from(this).inflate(R.layout.pay_details_item, null);
            view.setPadding(0, 0, 0, bto);
            TextView orderDetails = (TextView) view.findViewById(R.id.order_details);
            TextView orderNum = (TextView) view.findViewById(R.id.order_num);
            orderDetails.setText(dto.getPrice()+"元"+dto.getCategoryName());
            orderNum.setText(dto.getItemsCount()+"件");
            orderDetailsLayout.addView(view);
            // itemsFee is a string; a non-numeric value throws NumberFormatException. Fees "10.5"
            // and "20" give money 30.5, shown as "¥30.50" and "30.50元".
            money+=Double.parseDouble(dto.getItemsFee());
        }
        moneyTxt.setText(("¥"+df.format(money)));
        payMoney.setText((df.format(money)+"元"));
        // Saved under "AXD"/"money" so LaundryPaySuccessActivity can show the same total after the
        // payment.
        SharedPreferencesUtil.write("AXD","money",money);
    }

    private void initClick() {
        card_pay_button.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlrlWxPay.setOnClickListener(this);
        rlEWallet.setOnClickListener(this);
        ckAliPay.setOnClickListener(this);
        ckWxPay.setOnClickListener(this);
        ckEWallet.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The row and the checkbox of each method share a case, so tapping either one selects it.
        // Each case checks one box and clears the other two, so the choice is exclusive.
        switch (v.getId()) {
            case R.id.rl_ck_e_wallet_pay:
            case R.id.ck_e_wallet_pay:
                ckEWallet.setChecked(true);
                ckAliPay.setChecked(false);
                ckWxPay.setChecked(false);
                break;
            case R.id.rl_ck_alipay:
            case R.id.ck_alipay:
                // After a pay-setting reply without Alipay, the tap only shows a message and the
                // current selection is left as it was.
                if (isSelectAli){
                    ckAliPay.setChecked(true);
                    ckWxPay.setChecked(false);
                    ckEWallet.setChecked(false);
                }else {
                    showMsg("抱歉商家没有配置支付宝支付信息");
                }
                break;
            case R.id.rl_ck_wxpay:
            case R.id.ck_wxpay:
                if (isSelectWx){
                    ckWxPay.setChecked(true);
                    ckAliPay.setChecked(false);
                    ckEWallet.setChecked(false);
                }else {
                    showMsg("抱歉商家没有配置微信支付信息");
                }
                break;
            case R.id.card_pay_button:
                // The checks run in the order Alipay, WeChat, wallet, so if more than one box were
                // checked, the earlier one wins.
                if(ckAliPay.isChecked()){
                    type=2;
                }else if(ckWxPay.isChecked()){
                    type=1;
                }else if(ckEWallet.isChecked()){
                    type=5;
                } else {
                    showToast("请选择支付方式");
                    return;
                }
                // type is stored in the field because paySuccess reads it later to decide how to
                // continue.
                presenter.goPay(type,orderNo);
                break;
            default:
                break;
        }
    }

    @Override
    public void paySuccess() {
        // Uses the type set by the pay button; while it is still 0 this falls to default and does
        // nothing.
        switch (type) {
            case 1:
                presenter.goWXPay(this);
                break;
            case 2:
                // mHandler receives the Alipay outcome; MyHandler reads message what 1 with a
                // result string in obj.
                presenter.goAliPay(this, mHandler);
                break;
            case 5:
                startActivity(new Intent(this, LaundryPaySuccessActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Although declared after paySuccess, this field initializer runs at construction, so the
     * handler exists before any callback can use it.
     */
    private final MyHandler mHandler = new MyHandler(this);

    @Override
    public void getPaySettingSuccess(boolean isSelectWx, boolean isSelectAli) {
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
        this.isSelectWx=false;
        this.isSelectAli=false;
        ckWxPay.setChecked(false);
        ckAliPay.setChecked(false);
    }

    /**
     * Static, and holds the activity only through a WeakReference, so queued messages do not keep
     * a destroyed activity alive; messages that arrive after the activity is collected are
     * dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<LaundryPayActivity> mActivity;

        public MyHandler(LaundryPayActivity activity) {
            mActivity = new WeakReference<LaundryPayActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LaundryPayActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // msg.obj must be the raw result string; AlipayResult parses it so the
                        // status code can be compared.
                        AlipayResult payResult = new AlipayResult((String) msg.obj);
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            activity.showToast("支付成功");
                            Intent intent = new Intent(activity, LaundryPaySuccessActivity.class);
                            activity.startActivity(intent);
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
                    case 2:
                        // Message what 2 just shows its obj as text in a toast.
                        activity.showToast("检查结果为：" + msg.obj);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public String getMoney() {
        return String.valueOf(money);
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
        showToast(msg);
    }
}
