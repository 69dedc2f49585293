/*
 * Oil-card recharge screen: once the login check passes it reads the card number, business number
 * and balance in cents from the intent, asks the server for recharge amounts and fills a grid of
 * "N元" labels. Picking a label sets selectMoney and looks up its gift amount and hint text in the
 * returned config list, while the checkboxes set cardPayType. The pay button creates an order
 * through rechargeOilCardPresenter, which reads this activity's rechargeOilCard* getters. On
 * success the order number goes to WeChat, Alipay or wallet payment, and Alipay results return
 * through MyHandler.
 */
package com.pellevex.anjia.refuel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.Pay.MyPayPresenter;
import com.pellevex.anjia.Pay.MyPayPresenterImpl;
import com.pellevex.anjia.Pay.MyPayView;
import com.pellevex.anjia.Pay.presenter.PaySettingPresenterImpl;
import com.pellevex.anjia.R;
import com.pellevex.anjia.alipay.AlipayResult;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.view.MyGridView;
import com.pellevex.anjia.listeners.OnItemClickListener;
import com.pellevex.anjia.refuel.adapter.SelectMoneyAdapter;
import com.pellevex.anjia.refuel.dto.MembersDto;
import com.pellevex.anjia.refuel.dto.RechargeConfListBean;
import com.pellevex.anjia.refuel.dto.ReqRechargeConfDto;
import com.pellevex.anjia.refuel.presenter.RechargeOilCardPresenter;
import com.pellevex.anjia.refuel.presenter.RechargeOilCardPresenterImpl;
import com.pellevex.anjia.refuel.presenter.ReqRechargeConfPresenter;
import com.pellevex.anjia.refuel.presenter.ReqRechargeConfPresenterImpl;
import com.pellevex.anjia.refuel.view.RechargeOilCardView;
import com.pellevex.anjia.refuel.view.ReqRechargeConfView;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.NumberUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.AnimCheckBox;
import com.pellevex.anjia.widget.MyBaseDialog;
import com.pellevex.anjia.widget.WebviewActivity;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 类描述：加油---->充值页面
 */
@ContentView(R.layout.activity_refuel_recharge)
public class RefuelRechargeActivity extends BaseActivity implements OnItemClickListener<String>,
        View.OnClickListener, ReqRechargeConfView,RechargeOilCardView,MyPayView {

    @ViewInject(R.id.select_money_grid)
    private MyGridView select_money_grid;
    @ViewInject(R.id.tv_pay_money)
    private TextView tv_pay_money;
    @ViewInject(R.id.tv_protocol)
    private TextView tv_protocol;
    @ViewInject(R.id.tv_hint)
    private TextView tvHint;
    @ViewInject(R.id.tv_fuel_card_money)
    private TextView tv_fuel_card_money;
    /**
     * The three payment checkboxes act as one exclusive group: onEvent checks the chosen one and
     * unchecks the other two.
     */
    @ViewInject(R.id.ck_alipay)
    private AnimCheckBox ckAlipay;
    @ViewInject(R.id.ck_wxpay)
    private AnimCheckBox ckWxpay;
    @ViewInject(R.id.ck_e_wallet_pay)
    private AnimCheckBox ckWalletpay;
    private SelectMoneyAdapter adapter;
    /**
     * Grid labels, each an amount followed by 元. The adapter holds this same list, so it is
     * cleared and refilled in place rather than replaced.
     */
    private List<String> moneys;
    //充值面额
    private List<RechargeConfListBean> list;
    /**
     * Optional intent extra; when present it takes priority over the separate gasNum, businessNum
     * and cardAmount extras.
     */
    private MembersDto membersDto;
    //加油卡充值本金
    private BigDecimal selectMoney ;
    //当前用户加油卡所属停车场
    private String businessNum;
    //加油卡卡号
    private String gasNum;
    //油卡余额
    private int cardAmount;
    //赠送的金额
    private int giveAmount;
    private ReqRechargeConfPresenter reqRechargeConfPresenter = new ReqRechargeConfPresenterImpl(this);
    private RechargeOilCardPresenter rechargeOilCardPresenter = new RechargeOilCardPresenterImpl(this);
    /**
     * Stays null until a payment option is picked, then holds Alipay_Payment, Wechat_Payment or
     * Account_Payment. The pay button refuses to create an order while it is empty.
     */
    private String cardPayType = null;//选择的支付方式
    private MyPayPresenter myPayPresenter = new MyPayPresenterImpl(this);
    private final MyHandler mHandler = new MyHandler(this);//处理支付宝支付结果


    /**
     * Reached after goWalletPay succeeds; it opens the result page without passing the trade
     * number along.
     */
    @Override
    public void walletPaySuccess(String outTradeNo) {
        //跳转到结果页
        Intent intent = new Intent(RefuelRechargeActivity.this,RechargeResultActivity.class);
        startActivity(intent);

    }

    @Override
    public void walletPayFailuer(String msg) {
        showToast(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(RefuelRechargeActivity.this);
        // Only when the login check returns true is the page populated; otherwise initView, and
        // with it the config request, never runs.
        boolean isLogin = interceptorUserLogin(RefuelRechargeActivity.class, savedInstanceState);
        if(isLogin){
            //用户已经登录初始化页面
            initView();
        }

    }

    @Override
    protected void init() {

    }

    @Event(value = {R.id.rl_ck_alipay,R.id.rl_ck_wxpay,R.id.ck_alipay,R.id.ck_wxpay,R.id.tv_protocol,R.id.card_pay_button,
                    R.id.rl_ck_e_wallet_pay,R.id.ck_e_wallet_pay})
    private void onEvent(View view){
        // The row layout and the checkbox inside it map to the same case, so tapping either one
        // selects that payment method.
        switch (view.getId()){
            case R.id.rl_ck_alipay://选择支付宝支付
            case R.id.ck_alipay:
                cardPayType = "Alipay_Payment";
                ckAlipay.setChecked(true);
                ckWxpay.setChecked(false);
                ckWalletpay.setChecked(false);
                break;
            case R.id.rl_ck_wxpay://选择微信支付
            case R.id.ck_wxpay:
                cardPayType = "Wechat_Payment";
                ckWxpay.setChecked(true);
                ckAlipay.setChecked(false);
                ckWalletpay.setChecked(false);
                break;
            case R.id.rl_ck_e_wallet_pay://选择钱包支付
            case R.id.ck_e_wallet_pay:
                cardPayType = "Account_Payment";
                ckWalletpay.setChecked(true);
                ckAlipay.setChecked(false);
                ckWxpay.setChecked(false);
                break;
            case R.id.tv_protocol://选择充值协议
                Intent intentWebView = new Intent(RefuelRechargeActivity.this,WebviewActivity.class);
                intentWebView.putExtra("title_name","充值协议");
                intentWebView.putExtra("webview_url", Constant.Gateway.FirlUrl +"/arf.uploads/h5/jiajiayou/xieyi/demo02.html");
                startActivity(intentWebView);
                break;
            case R.id.card_pay_button://立即支付
                // An amount is checked before the payment type, and only when both are set is the
                // order requested. The presenter then reads its values back through the
                // rechargeOilCard* getters.
                if(selectMoney == null){
                    showToast("请选择充值金额");
                }else if(StringUtils.hasLength(cardPayType)){
                    rechargeOilCardPresenter.rechargeOilCard();
                }else{
                    showToast("请选择支付方式");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    /**
     * 初始化页面
     */
    private void initView() {
        setTitle("油卡充值");

        // The balance from either source is in cents and is converted to yuan for display below.
        membersDto = (MembersDto) getIntent().getSerializableExtra("mMembersDto");
        if (EmptyUtils.isNotEmpty(membersDto)){
            //从登录注册页面传递数据  获取充值信息
            gasNum = membersDto.getGasNum();
            businessNum = membersDto.getBusinessNum();
            cardAmount = membersDto.getCardAmount();
        }else{
            gasNum = getIntent().getStringExtra("gasNum");
            businessNum = getIntent().getStringExtra("businessNum");
            cardAmount = getIntent().getIntExtra("cardAmount",0);
        }
        // Example: cardAmount 1250 gives 12.5, passed to NumberUtils.dealNumber with 2 and shown
        // inside "油卡余额：…元".
        tv_fuel_card_money.setText("油卡余额：" + NumberUtils.dealNumber(2,cardAmount * 0.01)+ "元");
        list = new ArrayList<RechargeConfListBean>();
        // The coloured range starts after the full-width colon and ends before the trailing 元, so
        // only the number is highlighted.
        int indexMoneyStart = tv_fuel_card_money.getText().toString().lastIndexOf("：") + 1;
        int indexMoneyEnd = tv_fuel_card_money.getText().toString().length() - 1;
        updateTextColor(indexMoneyStart, indexMoneyEnd,tv_fuel_card_money);

        // For the pay-amount label the range runs to the end of the text, because it has no unit
        // suffix.
        int indexMoneyStart1 = tv_pay_money.getText().toString().lastIndexOf("：") + 1;
        int indexMoneyEnd1 = tv_pay_money.getText().toString().length();
        updateTextColor(indexMoneyStart1, indexMoneyEnd1,tv_pay_money);

        moneys = new ArrayList<>();
        adapter = new SelectMoneyAdapter(moneys,this);
        select_money_grid.setAdapter(adapter);


        //获取充值金额
        reqRechargeConfPresenter.getReqRechargeConf();
        new PaySettingPresenterImpl(null).getPaySetting("PELLEVEX", null);
    }

    /**
     * 创建失败弹框
     */
    private void showFailureDialog(){
        MyBaseDialog FailureDialog = MyBaseDialog.getDialog(RefuelRechargeActivity.this,R.layout.dialog_recharge_pay_failure);
        FailureDialog.findViewById(R.id.btn_pay_again).setOnClickListener(this);
        FailureDialog.show();
    }

    /**
     * 更换字体的颜色
     * @param StartIndex
     * @param EndTndex
     * @param updateTv
     */
    private void updateTextColor(int StartIndex,int EndTndex,TextView updateTv) {
        // Rebuilds the text as a spannable and colours the range from StartIndex to EndTndex; both
        // indices must fall within the current text or setSpan throws. The span is applied to the
        // plain string, so calling this again on the same view drops any earlier colouring.
        String txtMoney = updateTv.getText().toString();
        SpannableStringBuilder style=new SpannableStringBuilder(txtMoney);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.rgb(246, 138, 102));
        style.setSpan(redSpan,StartIndex, EndTndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        updateTv.setText(style);
    }

    /**
     * Handles a grid label such as "100元": it hides the hint, parses the number before the last 元
     * into selectMoney, then finds the config entry whose rechargeAmount in cents equals it. That
     * entry supplies giveAmount and, if present, the hint text, and the pay-amount label is
     * updated. A label with no number before 元 is ignored.
     */
    @Override
    public void onItemClick(String money) {
        tvHint.setVisibility(View.GONE);
        int moneyDigits = money.lastIndexOf("元");
        if (moneyDigits > 0){
            // Example: "100元" has 元 at index 3, so the number is "100" and selectMoney becomes
            // 100.0.
            selectMoney = BigDecimal.valueOf(Double.parseDouble(money.substring(0, moneyDigits)));
            for (int i = 0; i < list.size(); i++) {
                // Config amounts are in cents, so 10000 becomes 100.0. Both sides pass through
                // BigDecimal.valueOf(double), so their scales agree and equals matches on value.
                BigDecimal rechargeAmount = BigDecimal.valueOf(list.get(i).getRechargeAmount().doubleValue() / 100);
                if (selectMoney.equals(rechargeAmount)) {
                    if(EmptyUtils.isNotEmpty(list.get(i).getGiftAmount())){
                        giveAmount = list.get(i).getGiftAmount().intValue();
                    }else{
                        giveAmount = 0;
                    }
                    // The loop stops at the first matching entry that has policy text. A match
                    // without text keeps scanning, so a later matching entry can overwrite
                    // giveAmount.
                    if (StringUtils.hasLength(list.get(i).getPolicyCopy())) {
                        tvHint.setText(list.get(i).getPolicyCopy());
                        tvHint.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
            String payMoney = String.format(Locale.getDefault(),"支付金额：¥%s",money.substring(0, moneyDigits));
            tv_pay_money.setText(payMoney);
            updateTextColor(payMoney.lastIndexOf("：") + 1, payMoney.length(), tv_pay_money);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_pay_again:
                break;
        }
    }

    @Override
    public String reqRechargeGasNum() {
        return gasNum;
    }

    @Override
    public String reqRechargeBusinessNum() {
        return businessNum;
    }

    /**
     * 请求类型固定为user
     */
    @Override
    public String reqRechargeType() {
        return "user";
    }

    /**
     * Refills both lists in place, then builds grid labels from the comma-separated
     * rechargeAmountList, skipping its first element. Example: "x,50,100" yields 50元 and 100元, and
     * 50 is preselected through onItemClick, so a gift amount and hint are set without a tap. With
     * fewer than two elements nothing is preselected and selectMoney keeps its old value.
     */
    @Override
    public void getReqRechargeConfSuccess(ReqRechargeConfDto dto, List<RechargeConfListBean> dtoList) {
        //显示金额
        if (EmptyUtils.isNotEmpty(moneys)){
            moneys.clear();
        }
        if (EmptyUtils.isNotEmpty(list)){
            list.clear();
        }
        // list must be filled before onItemClick runs below, because the gift lookup scans it.
        list.addAll(dtoList);
        String[] price = dto.getRechargeAmountList().split(",");
        for (int i = 0; i < price.length; i++) {
            if (i != 0) {
                moneys.add(price[i] + "元");
            }
        }
        if (price.length >= 2) {
            String payMoney = "支付金额：¥" + price[1];
            tv_pay_money.setText(payMoney);
            updateTextColor(payMoney.lastIndexOf("：") + 1, payMoney.length(), tv_pay_money);
            selectMoney = BigDecimal.valueOf(Double.parseDouble(price[1]));
            onItemClick(price[1] + "元");
        }
        // The adapter shares moneys, so this redraws the grid with the new labels.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void getReqRechargeConfFailure(String msg) {
        //获取充值信息失败
        if(StringUtils.hasLength(msg)){
            showToast(msg);
        }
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
    }

    /**
     * These rechargeOilCard* getters supply the order fields when rechargeOilCardPresenter builds
     * its request.
     */
    @Override
    public String rechargeOilCardGasNum() {
        return gasNum;
    }

    @Override
    public String rechargeOilCardBusinessNum() {
        return businessNum;
    }

    /**
     * selectMoney is non-null here because the pay button checks it before the order is requested.
     */
    @Override
    public int rechargeOilCardRechargeAmount() {

        // Yuan to cents, rounded to the nearest cent: 50 becomes 5000.
        return (int) Math.round(selectMoney.doubleValue()*100);
    }

    /**
     * Returned as taken from the matched config entry, with no unit conversion; it is 0 when that
     * entry had no gift amount.
     */
    @Override
    public int rechargeOilCardGiftAmount() {
        return giveAmount;
    }

    @Override
    public String rechargeOilCardPayType() {
        return cardPayType;
    }

    @Override
    public String rechargeOilCardMemberUserName() {
        return userName;
    }

    @Override
    public String rechargeOilCardBusinessPayment() {
        return "Not";
    }

    /**
     * Sends the new order to the payment path matching cardPayType, with the amount in yuan.
     * Alipay reports back through mHandler, and the wallet reports through walletPaySuccess or
     * walletPayFailuer.
     */
    @Override
    public void getRechargeOilCardSuccess(String orderNumber) {
        if("Wechat_Payment".equals(cardPayType)){//微信支付
            myPayPresenter.goWXPay(this,orderNumber,selectMoney.doubleValue(),"油卡充值","oil_card_pay");
        }else if("Alipay_Payment".equals(cardPayType)){//支付宝支付
            myPayPresenter.goAliPay(this,mHandler,orderNumber,selectMoney.doubleValue(),"油卡充值","油卡充值");
        }else if("Account_Payment".equals(cardPayType)){//钱包支付
            myPayPresenter.goWalletPay(orderNumber,selectMoney.doubleValue());
        }

    }

    @Override
    public void getRechargeOilCardFailure(String msg) {
        if(StringUtils.hasLength(msg)){
            showToast(msg);
        }
    }
    /**
     * Holds the activity through a WeakReference so a pending message does not keep a destroyed
     * activity in memory; messages that arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<RefuelRechargeActivity> mActivity;

        public MyHandler(RefuelRechargeActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RefuelRechargeActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1: //阿里支付
                        // For what 1, msg.obj is cast to String before parsing, so any other
                        // object type would throw a ClassCastException.
                        AlipayResult payResult = new AlipayResult((String) msg.obj);
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为“9000”则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            activity.showToast("支付成功");
                            Intent intent = new Intent(activity, RechargeResultActivity.class);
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
                        activity.showToast("检查结果为：" + msg.obj);
                        break;
                }
            }

        }
    }



}
