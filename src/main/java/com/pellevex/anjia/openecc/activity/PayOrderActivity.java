/*
 * Takes one ECC membership package from the "sendPackage" extra and lets the user pay for it. init
 * starts two presenter requests, renders the price and gift card through one of two ViewStubs, and
 * wires the payment option rows. Confirming runs payManage, which stores the chosen method in type
 * and asks OpenEccPresenter for an order. The presenter answers through setOrderNo, which saves
 * "amount;message" for ECCSuccessActivity and then starts WeChat or Alipay payment, or opens the
 * success screen directly for the e-wallet. Alipay results return as messages to MyHandler, and
 * the pay-setting result decides whether WeChat and Alipay can be selected.
 */
package com.pellevex.anjia.openecc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Pay.presenter.PaySettingPresenter;
import com.pellevex.anjia.Pay.presenter.PaySettingPresenterImpl;
import com.pellevex.anjia.Pay.view.PaySettingView;
import com.pellevex.anjia.R;
import com.pellevex.anjia.alipay.AlipayResult;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.activities.login.LoginActivity;
import com.pellevex.anjia.openecc.dto.SendPackageDto;
import com.pellevex.anjia.openecc.dto.SendPackageItemDto;
import com.pellevex.anjia.openecc.plugin.WxAuthLoginToPayPlugin;
import com.pellevex.anjia.openecc.presenter.OpenEccPresenter;
import com.pellevex.anjia.openecc.presenter.OpenEccPresenterImpl;
import com.pellevex.anjia.openecc.view.OpenEccView;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.AnimCheckBox;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 支付
 */
@ContentView(R.layout.activity_payorder)
public class PayOrderActivity extends BaseActivity implements OpenEccView, View.OnClickListener, WxAuthLoginToPayPlugin.OnWxOpenStateListener, PaySettingView {
    /**
     * These are the what codes MyHandler dispatches on; mHandler is handed to the presenter's
     * aliPay call.
     */
    private static final int SDK_PAY_FLAG = 1;//支付宝支付结果
    private static final int SDK_CHECK_FLAG = 2;//支付宝检查结果

    @ViewInject(R.id.btn_confirm_pay)
    Button btnConfirmPay;
    @ViewInject(R.id.ck_alipay)
    private AnimCheckBox ckAliPay;
    @ViewInject(R.id.ck_wxpay)
    private AnimCheckBox ckWxPay;
    @ViewInject(R.id.ck_wallet_pay)
    private AnimCheckBox ckEWallet;
    /**
     * This field is bound to the Alipay row (rl_ck_alipay), and rlAliPay to the WeChat row.
     * onClick dispatches by view id, so only the ids decide which method a tap selects.
     */
    @ViewInject(R.id.rl_ck_alipay)
    private RelativeLayout rlrlWxPay;
    @ViewInject(R.id.rl_ck_wxpay)
    private RelativeLayout rlAliPay;
    @ViewInject(R.id.rl_wallet_pay)
    private RelativeLayout rlEWallet;
    @ViewInject(R.id.tv_need_to_pay_money)
    TextView tvNeedToPayMoney;
    @ViewInject(R.id.tv_open_eccmoney)
    TextView tvOpenEccMoney;
    @ViewInject(R.id.tiele_title)
    TextView title;

    /**
     * payManage sets this to "1", "2" or "3" before the order request, and setOrderNo reads it to
     * choose how to pay.
     */
    private String type;//支付方式
    /**
     * The first confirm tap sets it, and a timer task clears it 20 ms later, so a second tap
     * inside that window sends no order.
     */
    private boolean isDoubleClick;//防止手动双击按钮
    private OpenEccPresenter openEccPresenter;
    private AlertDialog alertDialog;//绑定提示dialog
    /**
     * Static. It holds the package amount parsed in initPackageData, and setOrderNo uses it to
     * build the saved record.
     */
    public static double money;
    private SendPackageDto dto;
    private DecimalFormat df;
    private SendPackageItemDto itemDto;
    /**
     * One timer serves the double-click reset. onDestroy cancels it, so no reset task runs after
     * the screen is gone.
     */
    private Timer timer = new Timer();
    @ViewInject(R.id.ecc_type1_vs)
    private ViewStub viewStub1;
    @ViewInject(R.id.ecc_type2_vs)
    private ViewStub viewStub2;
    private PaySettingPresenter payPresenter = new PaySettingPresenterImpl(this);
    /**
     * Both start true, so WeChat and Alipay stay selectable until getPaySetting answers; a failed
     * request turns both off.
     */
    private boolean isSelectWx = true;//是否配置微信支付信息
    private boolean isSelectAli = true;//是否配置支付宝支付信息
    /**
     * Created with the activity and holds only a weak reference to it.
     */
    private final MyHandler mHandler = new MyHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(PayOrderActivity.class, savedInstanceState);
    }

    @Override
    protected void init() {
        btnConfirmPay.setOnClickListener(this);
        title.setText("开通ECC会员");
        openEccPresenter = new OpenEccPresenterImpl(PayOrderActivity.this);
        openEccPresenter.getUserCommunityInfo();
        payPresenter.getPaySetting("PELLEVEX", "");
        // A null package or an empty package list skips rendering and leaves both ViewStubs
        // uninflated, but the click handlers are still wired.
        dto = (SendPackageDto) getIntent().getSerializableExtra("sendPackage");
        df = new DecimalFormat("######0.00");
        if (dto != null && dto.getPackageList() != null && dto.getPackageList().size() > 0) {
            initPackageData();
        }
        initClick();
    }
     //赠送礼包
    private void initPackageData() {
        // Written here as a number. setOrderNo overwrites it with the "amount;message" string
        // before any payment starts.
        money = Double.parseDouble(dto.getPackageAmount());//需要支付的金额
        SharedPreferencesUtil.write("AXD", "money",money);
        tvOpenEccMoney.setText("¥" + df.format(money));
        tvNeedToPayMoney.setText("¥" + df.format(money));
        // The first item drives the single-card layout, and in the grouped layout it drives the
        // voucher line.
        itemDto = dto.getPackageList().get(0);
        if (dto.getPackageList().size() <= 1) {
            initNotGroupPackageData();

        } else {
            // With two or more items, the grouped layout shows the first item's per-gift value in
            // the voucher text and the second item's per-gift value in send_money. For example, a
            // second item with total 20 and count 2 formats as "10.00" and is shown as "10".
            viewStub2.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.voucher_num)).setText(String.valueOf(itemDto.getGiftCount()));
            String money = df.format(itemDto.getGiftTotalAmount() / itemDto.getGiftCount());
            String amount = df.format(dto.getPackageList().get(1).getGiftTotalAmount() / dto.getPackageList().get(1).getGiftCount());
            TextView view = (TextView) findViewById(R.id.send_money);
            // Whole amounts lose the ".00" suffix, while a value such as "12.50" is left as it is.
            if (amount.contains(".00")) {
                amount = amount.replace(".00", "");
            }
            view.setText(amount);
            TextView view1 = (TextView) findViewById(R.id.voucher_money);
            if (money.contains(".00")) {
                money = money.replace(".00", "");
            }
            view1.setText("洗车券立减" + money + "元");
        }

    }

    private void initNotGroupPackageData() {
        // Setting VISIBLE inflates the stub, and that is what lets the findViewById calls below
        // find its views.
        viewStub1.setVisibility(View.VISIBLE);
        String color = null;
        // Types 1 to 5 each pick a tint, and any other value falls back to the same colour as type
        // 2.
        switch (dto.getBackgroundType()) {
            case 1://green
                color = "#2EC9B9";
                break;
            case 2://yellow
                color = "#FDB278";
                break;
            case 3://red
                color = "#FF7777";
                break;
            case 4://blue
                color = "#62D3DB";
                break;
            case 5:
                color = "#FED36B";
                break;
            default:
                color = "#FDB278";
                break;

        }

        TextView noGroupPackageMoney = (TextView) findViewById(R.id.ecc_gift_money);
        TextView noGroupPackageTitle = (TextView) findViewById(R.id.ecc_card_title);
        ImageView eccPackageBg = (ImageView) findViewById(R.id.ecc_card_item_bg);
        TextView cardCount = (TextView) findViewById(R.id.ecc_card_item_count);

        // Each view is null-checked, so a layout without one of these ids just skips that field.
        if (noGroupPackageMoney != null) {
            // This is the value per gift: total 50 over count 5 formats as "10.00" and is shown as
            // "10".
            String money = df.format(itemDto.getGiftTotalAmount() / itemDto.getGiftCount());
            if (money.contains(".00")) {
                money = money.replace(".00", "");
            }
            noGroupPackageMoney.setText(money);
        }
        if (noGroupPackageTitle != null) {
            noGroupPackageTitle.setText(itemDto.getGiftName());
        }
        if (cardCount != null) {
            // This gift name takes the counter 把 and a fixed label. Other gifts read as the count,
            // then 张, then the name, so count 3 gives "·3张" followed by the gift name.
            if ("智能门锁".equals(itemDto.getGiftName())){
                cardCount.setText("\u00B7" + itemDto.getGiftCount() + "把智能门锁");
            }else{
                cardCount.setText("\u00B7" + itemDto.getGiftCount() + "张" + itemDto.getGiftName());
            }
        }
        if (eccPackageBg != null) {
            if (StringUtils.hasLength(color) && color.length() > 1) {
                eccPackageBg.setColorFilter(Color.parseColor(color));
            }
        }

    }

    //注册监听
    private void initClick() {
        rlAliPay.setOnClickListener(this);
        rlrlWxPay.setOnClickListener(this);
        ckAliPay.setOnClickListener(this);
        ckWxPay.setOnClickListener(this);
        rlEWallet.setOnClickListener(this);
        ckEWallet.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer's thread so it does not outlive the activity.
        timer.cancel();
        AxdApplication.removeActivity(this);
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public void alertError(String msg) {

    }

    @Override
    public void setOpenEccMoney(double money) {

    }

    @Override
    public void restartLogin() {
        // View callback that opens LoginActivity and finishes this screen, so going back does not
        // return to the payment page.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void breakOpenEcc() {
        finish();
    }

    /**
     * 跳转绑定页面
     */
    @Override
    public void jumpActivity(Class clazz, String hint) {
        showBindDialog(hint, clazz);
    }

    //绑定提示
    private void showBindDialog(String hint, final Class clazz) {
        // The dialog is built only once, so later calls show the first hint and target class
        // again. Either button finishes this screen, and the positive one first starts that class.
        if (alertDialog == null) {
            alertDialog = new AlertDialog(this).builder();
            alertDialog.setTitle("提示").setMsg(hint)
                    .setPositiveButton("绑定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(PayOrderActivity.this, clazz);
                            startActivity(intent);
                            finish();
                        }
                    }).setNegativeButton("返回", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        alertDialog.show();

    }

    @Override
    public String getMoney() {
        // Passed to makeEccOrder as the package's amount string, unparsed, not the static money
        // value.
        return dto.getPackageAmount();
    }

    @Override
    public void setOrderNo(String orderNo, String msg) {
        // For example, money 99.5 and msg "操作成功" store "99.5;操作成功", which ECCSuccessActivity
        // splits on ';'. It is saved before branching, so the record exists on every path to the
        // success screen.
        String info = money + ";" + msg;
        SharedPreferencesUtil.write("AXD", "money", info);//保存支付金额和提示信息，支付成功后需要用
        // Any type other than "1" or "2" is the e-wallet order, so no third-party payment step
        // follows.
        switch (type) {
            case "1"://微信支付
                if (StringUtils.hasLength(orderNo)){
                    openEccPresenter.wxPay(PayOrderActivity.this, orderNo);
                }else {
                    showToast("订单编号有误,无法完成支付");
                }
                break;
            case "2"://支付宝支付
                if (StringUtils.hasLength(orderNo)){
                    openEccPresenter.aliPay(PayOrderActivity.this, mHandler, orderNo);
                }else {
                    showToast("订单编号有误,无法完成支付");
                }
                break;
            default://e钱包余额支付成功
                showToast("支付成功");
                startActivity(new Intent(PayOrderActivity.this, ECCSuccessActivity.class));
                break;
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍候……");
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
    public void getPaySettingSuccess(boolean isSelectWx, boolean isSelectAli) {
        // Read only by onClick, where they allow or refuse selecting WeChat or Alipay.
        this.isSelectWx = isSelectWx;
        this.isSelectAli = isSelectAli;
    }

    @Override
    public void getPaySettingFailure(String msg) {
        // Without settings neither third-party method can be chosen; the e-wallet option is not
        // gated.
        isSelectWx = false;
        isSelectAli = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm_pay:
                //开通ECC会员、赠送礼包支付
                payManage();
                // The 20 ms reset is scheduled on every confirm tap, even one that payManage
                // ignores. Each tap therefore restarts the guard window from itself.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isDoubleClick = false;
                    }
                }, 20);
                break;
            case R.id.rl_ck_alipay://支付宝支付
            case R.id.ck_alipay:
                // Selection is kept exclusive in code: picking one method unchecks the other two.
                if (isSelectAli) {
                    ckAliPay.setChecked(true);
                    ckWxPay.setChecked(false);
                    ckEWallet.setChecked(false);
                } else {
                    showMsg("抱歉商家没有配置支付宝支付信息");
                }
                break;
            case R.id.rl_ck_wxpay://微信支付
            case R.id.ck_wxpay:
                if (isSelectWx) {
                    ckWxPay.setChecked(true);
                    ckAliPay.setChecked(false);
                    ckEWallet.setChecked(false);
                } else {
                    showMsg("抱歉商家没有配置微信支付信息");
                }
                break;
            case R.id.rl_wallet_pay://e钱包余额支付
            case R.id.ck_wallet_pay:
                // The e-wallet is selectable no matter what the pay settings say.
                ckEWallet.setChecked(true);
                ckAliPay.setChecked(false);
                ckWxPay.setChecked(false);
                break;
            default:
                break;
        }

    }

    /**
     * 开通ECC会员、赠送礼包支付处理
     */
    private void payManage() {
        // The first checked box in the order WeChat, Alipay, e-wallet wins and maps to type "1",
        // "2" or "3". With none checked, no order is sent and the flag stays set until the timer
        // clears it.
        if (!isDoubleClick) {
            isDoubleClick = true;
            if (ckWxPay.isChecked()) {
                type = "1";
                openEccPresenter.makeEccOrder(getMoney(), type, String.valueOf(dto.getId()));
            } else if (ckAliPay.isChecked()) {
                type = "2";
                openEccPresenter.makeEccOrder(getMoney(), type, String.valueOf(dto.getId()));
            } else if (ckEWallet.isChecked()) {
                type = "3";
                openEccPresenter.makeEccOrder(getMoney(), type, String.valueOf(dto.getId()));
            } else {
                showToast("请选择支付方式!");
            }
        }
    }

    /**
     * 处理支付宝支付返回信息
     */
    private static class MyHandler extends Handler {//静态的避免内存泄漏
        /**
         * A weak reference, so a pending Alipay message does not keep a finished activity alive.
         * Messages that arrive after it is collected are dropped by the null check below.
         */
        private final WeakReference<PayOrderActivity> mActivity;

        public MyHandler(PayOrderActivity activity) {
            mActivity = new WeakReference<PayOrderActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PayOrderActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case SDK_PAY_FLAG:
                        // For SDK_PAY_FLAG, msg.obj must be the raw result string, which
                        // AlipayResult parses for the status code.
                        AlipayResult payResult = new AlipayResult((String) msg.obj);
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // Only status 9000 opens the success screen; 8000 and any other code
                            // just show a toast and keep the user here.
                            activity.showToast("支付成功");
                            //跳转支付成功界面
                            activity.startActivity(new Intent(activity, ECCSuccessActivity.class));
                        } else if (TextUtils.equals(resultStatus, "8000")) {//处理中，请稍后查询支付结果
                            activity.showToast("支付结果确认中");
                        } else {
                            activity.showToast("支付失败");
                        }
                        break;
                    case SDK_CHECK_FLAG:
                        activity.showToast("检查结果为：" + msg.obj);//弹出提示框
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onWxOpenSuccess() {
        // These plugin callbacks only report whether WeChat could be opened; the payment outcome
        // is not handled here.
        showToast("打开微信客户端成功");
    }

    @Override
    public void onWxOpenFail() {
        showToast("打开微信客户端失败");
    }

    @Override
    public void onNotInsTallWeiXinApp() {
        showToast("您未安装微信客户端，请安装微信客户端再试");
    }
}
