/*
 * Runs a wallet top-up screen: the user types an amount, picks WeChat or Alipay, and pays.
 * onCreate asks the pay-settings presenter which channels are configured, and getPaySettingSuccess
 * stores the two flags that onClick checks before a channel can be ticked. Each edit of the amount
 * updates the money field and asks the backend for the total including any gift. The pay button
 * sends startPay, which books a backend order; its order number goes to goPay, which either runs a
 * WeChat unified order and sends a PayReq, or runs Alipay's PayTask on a worker thread and reports
 * back through mHandler.
 */
package com.pellevex.anjia.my.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.Pay.presenter.PaySettingPresenter;
import com.pellevex.anjia.Pay.presenter.PaySettingPresenterImpl;
import com.pellevex.anjia.Pay.view.PaySettingView;
import com.pellevex.anjia.R;
import com.pellevex.anjia.alipay.AlipayResult;
import com.pellevex.anjia.alipay.AlipayTools;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.ChargeOrderRecordDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.MoneyUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.util.Utils;
import com.pellevex.anjia.vo.ChargeOrderRecordVo;
import com.pellevex.anjia.vo.GiftAmountVo;
import com.pellevex.anjia.widget.AnimCheckBox;
import com.pellevex.anjia.wxapi.WxpayUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 福袋充值页面
 */
@ContentView(R.layout.activity_ewallet_pay)
public class EWalletPayActivity extends BaseActivity implements View.OnClickListener,PaySettingView {


    /**
     * Amount input; every change is parsed into money and shown in tvAllPrice, so the amount that
     * is charged always follows this field.
     */
    @ViewInject(R.id.et_get_money)
    private EditText etGetMoney;
    @ViewInject(R.id.alipay_layout)
    private RelativeLayout alipayLayout;
    @ViewInject(R.id.weixin_layout)
    private RelativeLayout weiXinLayout;

    /**
     * The two channel checkboxes; onClick ticks one and unticks the other, and only when that
     * channel's flag from the settings call is true.
     */
    @ViewInject(R.id.ck_wx_pay)
    private AnimCheckBox wxPay;
    @ViewInject(R.id.ck_ali_pay)
    private AnimCheckBox aliPay;

    @ViewInject(R.id.pay_button)
    private Button btnPay;
    @ViewInject(R.id.pay_text_price)
    private TextView tvAllPrice;



    private static final String TAG = "EWalletPayActivity";

    /**
     * Created in onCreate with the configured WeChat key; goPay uses it to check the client is
     * installed and new enough, and to send the PayReq.
     */
    protected IWXAPI wxApi;
    /**
     * Receives the Alipay result from the pay thread; it is created on the UI thread in onCreate,
     * so handleMessage runs there.
     */
    private Handler mHandler;
    private PaySettingPresenter paySettingPresenter;
    /**
     * Both flags stay false until getPaySettingSuccess sets them, so neither channel can be chosen
     * before the settings reply arrives.
     */
    private boolean isSelectWx;
    private boolean isSelectAli;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, Constant.WxCofig.API_KEY);
        interceptorUserLogin(EWalletPayActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
        paySettingPresenter = new PaySettingPresenterImpl(this);
        // The dialog is dismissed in getPaySettingSuccess once the channel flags are known.
        showProgressDialog("请稍候...");
        paySettingPresenter.getPaySetting("PELLEVEX",null);

        //设置输入框的金额保留两位小数
        MoneyUtils.setPricePoint(etGetMoney);
        etGetMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    //如果输入框为空
                    if (TextUtils.isEmpty(s)){
                        tv_totalAmount.setText("0.00");
                        tvAllPrice.setText("0.00");
                    }else {
                        //获取金额
                        money = Double.parseDouble(etGetMoney.getText().toString());
                        tvAllPrice.setText(etGetMoney.getText().toString());
                        // Sends one asynchronous gift request per edit, so typing "100" sends
                        // requests for 1, 10 and 100.
                        getGiftAmount(Double.valueOf(etGetMoney.getText().toString()));//根据金额查赠送的金额和赠送比例
                    }
                }catch (Exception e){
                    tv_totalAmount.setText("0.00");
                    money = 0.00;
                    tvAllPrice.setText("0.00");
                    e.printStackTrace();
                }
            }
        });

        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // The dialog is dismissed before the result is examined, so it closes for every
                // message type.
                dismissProgressDialog();
                switch (msg.what){
                    case 1:
                        // msg.obj holds the raw string returned by PayTask.pay; AlipayResult
                        // splits it so the status code can be read.
                        AlipayResult payResult = new AlipayResult((String)msg.obj);
                        // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                        payResult.getResult();

                        String resultStatus = payResult.getResultStatus();

                        // Status "9000" is treated as paid and closes the screen. "8000" means the
                        // result is still being confirmed, so the screen stays open. Any other
                        // status is reported as a failure.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            showToast("支付成功");
                            finish();
                        }else if(TextUtils.equals(resultStatus, "8000")){
                            showToast("支付结果确认中");
                        }else {
                            showToast("支付失败");
                        }
                        break;
                    case 2:
                        showToast("检查结果为：" + msg.obj);
                        break;
                }

            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    /**
     * 福袋充值福袋的赠送比例和赠送金额
     * @param amount 充值的福袋金额
     */
    private void getGiftAmount(double amount) {
        String url = "https://pay-backend.example/memberAccount/order/getRechargeGift.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(new GiftAmountVo(amount), url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    BaseDto dto = JSON.parseObject(result, BaseDto.class);
                    JSONObject object = dto.getExtrDatas(JSONObject.class);
                    if (dto.getCode() == 200) {
                        try {
                            object.getString("giftAmount");
                            String totalAmount = object.getString("totalAmount");
                            object.getString("giftProportion");
                            // Rounds half up to two places through BigDecimal, e.g. "105.456"
                            // becomes 105.46.
                            double moneys = new BigDecimal(Double.parseDouble(totalAmount)).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                            // A reply can arrive after the field was cleared; tvAllPrice then
                            // reads "0.00", and the total is kept at zero instead of showing a
                            // stale amount.
                            if (tvAllPrice.getText().toString().equals("0.00")){
                                tv_totalAmount.setText("0.00");
                            }else {
                                String money = moneys + "";
                                // Drops a ".0" fraction: 105.0 becomes the string "105.0", its
                                // part after the dot is "0", so "105" is shown, while 105.5 stays
                                // "105.5".
                                tv_totalAmount.setText(money.split("\\.")[1].equals("0") ? money.split("\\.")[0] : moneys+"");
                            }
                        } catch (Exception e) {
                            // Covers missing fields too: if totalAmount is absent,
                            // parseDouble(null) throws, and the typed amount is shown as the
                            // total.
                            tv_totalAmount.setText(etGetMoney.getText().toString() + "");
                        }
                    }else {
                        tv_totalAmount.setText(etGetMoney.getText().toString() + "");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                    tv_totalAmount.setText(etGetMoney.getText().toString() + "");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void init() {
        setTitle("充值");
        // Both the layout row and the checkbox of each channel are wired to the same onClick
        // branch, so tapping either has the same effect.
        btnPay.setOnClickListener(this);
        wxPay.setOnClickListener(this);
        aliPay.setOnClickListener(this);
        weiXinLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.alipay_layout://支付宝布局
            case R.id.ck_ali_pay://支付宝布局

                if (!isSelectAli) {
                    showToast("没有支付宝配置信息，不能选择支付宝支付");
                }else {
                    aliPay.setChecked(true);
                    wxPay.setChecked(false);
                }
                break;
            case R.id.ck_wx_pay://微信布局点击
            case R.id.weixin_layout://微信布局点击
                if (!isSelectWx) {
                    showToast("没有微信配置信息，不能选择微信支付");
                }else {
                    wxPay.setChecked(true);
                    aliPay.setChecked(false);
                }
                break;
            case R.id.pay_button://去付款点击
                // money is checked first, so a zero or unparsed amount is rejected before the
                // channel is checked. Alipay is tested first, but onClick never leaves both boxes
                // ticked.
                if (money > 0) {
                    if (aliPay.isChecked()) {
                        LogUtil.d("Alipay");
                        // Type 2 selects the Alipay branch in goPay and type 1 the WeChat branch;
                        // startPay only passes the value through.
                        startPay(2);
                    } else if (wxPay.isChecked()) {
                        LogUtil.d("WXpay");
                        startPay(1);
                    } else {
                        showToast("请选择支付方式!");
                    }
                } else {
                    showToast("请输入正确的金额");
                }
                break;
        }
    }

    private void startPay(final int type) {
        // Utils.isContinuousClick filters rapid repeat taps, so a second tap does not book a
        // second order; the ignored tap gives no feedback.
        if(!Utils.isContinuousClick()) {//防止重复点击
            showProgressDialog("下单中...");
            String url = "https://pay-backend.example/memberAccount/order/accountChargeOrderRecord.jhtml";
            // The amount is sent twice, as a BigDecimal and as its string form; the other
            // arguments are constants passed to ChargeOrderRecordVo as they stand.
            RequestParams params = HttpUtil.convertVo2Params(new ChargeOrderRecordVo(BigDecimal.valueOf(money),"2",20,"福袋充值",2,String.valueOf(money)), url);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    dismissProgressDialog();
                    LogUtil.d(result != null ? result : "null");
                    ChargeOrderRecordDto dto = JSON.parseObject(result,ChargeOrderRecordDto.class);
                    // Only code 200 carries an order; its out_trade_no and the chosen type go to
                    // goPay. Any other code shows the server's message.
                    if (dto.getCode() == 200){
                        goPay(dto.getExtrDatas().getOut_trade_no(),type);
                    }else {
                        showToast(dto.getMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    dismissProgressDialog();
                    // A timeout gets its own message; a NullPointerException and every other error
                    // show the same generic order-failure text.
                    if (ex instanceof NullPointerException) {
                        EWalletPayActivity.this.showToast("下单失败，请稍候再试");
                    } else if(ex instanceof SocketTimeoutException){
                        EWalletPayActivity.this.showToast("连接服务器超时，请稍候再试");
                    } else {
                        EWalletPayActivity.this.showToast("下单失败，请稍候再试");
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }
    /**
     * Starts the chosen payment for a booked order. Type 1 checks the WeChat client, posts a
     * unified order to WeChat and sends a PayReq built from the returned prepay_id. Type 2 checks
     * the four Alipay config values, signs the order, and runs PayTask on a new thread whose
     * result goes to mHandler as message 1. Both read the amount from money.
     */
    private void goPay(String out_trade_no,int type) {
            /**
             * 调起支付
             */
            switch (type) {
                case 1:
                    if(!this.wxApi.isWXAppInstalled()){
                        showToast("您未安装微信客户端，请下载最新版微信客户端");
                        return;
                    }
                    // 微信客户端支持支付的最低版本
                    boolean isPaySupported = this.wxApi.getWXAppSupportAPI()>= 570425345;
                    if(!isPaySupported){
                        showToast("请安装最新版本的微信客户端");
                        return;
                    }
                    try {
                        String url = "https://api.mch.weixin.qq.com/pay/unifiedorder";
                        RequestParams params = new RequestParams(url);
                        // The entity's default-charset bytes are turned into an ISO-8859-1 string.
                        // That charset maps each byte to one char and back, so the request body
                        // carries the original bytes unchanged.
                        params.setCharset("ISO-8859-1");
                        //发送网络请求需要从业务服务器获取商户订单号(自己的后台提供),再调用微信统一下单,生成预支付交易单。
                        String notify_url = "https://pay-backend.example/memberAccount/order/chargeWeixinConfirm.jhtml";
                        double totalAmount = money;
                        // WeChat takes the amount in cents, and rounding avoids truncation: 0.29 *
                        // 100 is 28.999999999999996 as a double, which Math.round turns into 29,
                        // while a plain cast would give 28.
                        int total = (int) Math.round(totalAmount * 100);

                        //发送请求统一下单
                        String entity = WxpayUtils.genProductArgs("福袋充值",notify_url,out_trade_no,total + "");
                        params.setBodyContent(new String(entity.getBytes(), "ISO-8859-1"));
                        x.http().post(params, new Callback.CommonCallback<byte[]>() {
                            @Override
                            public void onSuccess(byte[] resultObject) {
                                // The reply bytes are decoded with the platform default charset
                                // before the XML is parsed.
                                String content = new String(resultObject, Charset.defaultCharset());
                                if (!StringUtils.hasLength(content)) {
                                    showToast("微信服务器无响应，请稍后再试");
                                    return;
                                }
                                Map<String, String> map = null;
                                try {
                                    //解析返回的xml文件
                                    map = WxpayUtils.parseXml(content);
                                    // This one return_msg gets a specific parameter-error message;
                                    // any other reply goes on to the prepay_id check.
                                    if (map != null && map.get("return_msg")!=null && map.get("return_msg").equals("appid参数长度有误")) {
                                        showToast("支付参数错误，请稍后再试");
                                        return;
                                    }
                                } catch (Exception e) {
                                    showToast("支付失败");
                                    return;
                                }
                                // Without a prepay_id there is nothing to pay, so the flow stops
                                // with a failure message.
                                if (map.get("prepay_id") == null) {
                                    showToast("支付失败");
                                    return;
                                }
                                // The pay type is written to the sp_wx preferences before sendReq,
                                // so it is already stored when the WeChat result comes back.
                                SharedPreferencesUtil.write("sp_wx", "wx_pay_type", "ewallet");
                                PayReq request = WxpayUtils.genPayReq(map.get("prepay_id"));
                                EWalletPayActivity.this.wxApi.sendReq(request);
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {}

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {}

                            @Override
                            public void onFinished() {
                                // onFinished runs after both success and error, so the dialog
                                // closes either way; onError itself shows nothing.
                                EWalletPayActivity.this.dismissProgressDialog();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 2:
                    // All four Alipay config values must be non-empty, or the payment is refused
                    // before any signing.
                    if (!StringUtils.hasLength(Constant.AlipayConfig.partner) || !StringUtils.hasLength(Constant.AlipayConfig.rsaPrivate) || !StringUtils.hasLength(
                            Constant.AlipayConfig.rsaPublic) || !StringUtils.hasLength(Constant.AlipayConfig.seller)) {
                        showToast("支付参数缺失");
                        return;
                    }
                    //创建支付宝支付
                    AlipayTools alipay = new AlipayTools(
                            Constant.AlipayConfig.partner,
                            Constant.AlipayConfig.seller,
                            Constant.AlipayConfig.rsaPrivate
                    );
                    String subject = "福袋充值";
                    String body = "福袋充值";
                    // The fee is the plain string form of money, e.g. 12.5 becomes "12.5", and it
                    // is not rounded to cents.
                    String total_fee = String.valueOf(money);
                    String url = "https://pay-backend.example/memberAccount/order/chargeAlipayConfirm.jhtml";
                    String orderInfo = alipay.getOrderInfo(subject, body, total_fee, out_trade_no, url);
                    String sign = alipay.sign(orderInfo);
                    try {
                        /**
                         * 仅需对sign 做URL编码
                         */
                        sign = URLEncoder.encode(sign, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A NullPointerException here, such as a null sign, stops the payment.
                        // Other exceptions are only printed, and the unencoded sign is used.
                        if (e instanceof NullPointerException) {
                            showToast("支付参数错误，请稍后再试");
                            return;
                        }
                    }
                    /**
                     * 完整的符合支付宝参数规范的订单信息
                     */
                    final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + alipay.getSignType();

                    // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread,
                    // and the result is handed to mHandler instead of touching views here.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(EWalletPayActivity.this);
                            // 调用支付接口，获取支付结果
                            String result = alipay.pay(payInfo, true);

                            // what = 1 selects the Alipay branch in handleMessage, and obj carries
                            // the raw result string.
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                    break;
            }
    }

    /**
     * Closes the startup dialog and stores which channels are configured; onClick reads these
     * flags when a channel is tapped.
     */
    @Override
    public void getPaySettingSuccess(boolean isSelectWx, boolean isSelectAli) {
            dismissProgressDialog();
            this.isSelectWx = isSelectWx;
            this.isSelectAli = isSelectAli;

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void getPaySettingFailure(String msg) {
        showToast(msg);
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

    private String wx_app_id = null;//微信appid
    private String wx_mch_id = null;//微信mchid
    private String wx_api_key = null;//微信 api_key
    private String ali_seller = null;//支付宝账号
    private String ali_rsa_public = null;//支付宝公钥
    private String ali_rsa_private = null;//支付宝商家私钥
    private String ali_partner = null;//支付宝合作者身份

    /**
     * Shows the total returned by the gift query, or the typed amount as a fallback.
     */
    @ViewInject(R.id.tv_totalAmount)
    private TextView tv_totalAmount;

    /**
     * Written only by the text watcher and 0 until a valid amount is typed; onClick, startPay and
     * goPay all read it at the time of payment.
     */
    private double money;//充值的金额
}
