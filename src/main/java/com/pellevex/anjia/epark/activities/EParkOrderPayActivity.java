/*
 * Shows a parking reservation order taken from the launching Intent and lets the user pay its
 * booking fee by e-wallet, Alipay or WeChat Pay. Tapping a row toggles its AnimCheckBox, and
 * checking any box records payType and unchecks the other two. The pay button requires a chosen
 * method and an arrival time still in the future, then goPay dispatches. The e-wallet path posts
 * the order number to the server and opens the success screen from its reply. Alipay runs on a
 * worker thread and reports back through mHandler, while WeChat fetches a prepay id, hands a
 * request to the WeChat client and saves a summary locally.
 */
package com.pellevex.anjia.epark.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.Pay.presenter.PaySettingPresenterImpl;
import com.pellevex.anjia.R;
import com.pellevex.anjia.alipay.AlipayResult;
import com.pellevex.anjia.alipay.AlipayTools;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.BookBerthDto;
import com.pellevex.anjia.dto.CommunityPayWayDto;
import com.pellevex.anjia.dto.EParkingPayDto;
import com.pellevex.anjia.epark.presenter.EParkOrderPresenter;
import com.pellevex.anjia.epark.presenter.EParkOrderPresenterImpl;
import com.pellevex.anjia.epark.view.EParkOrderView;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.widget.AnimCheckBox;
import com.pellevex.anjia.wxapi.WxCustomUtils;
import com.pellevex.anjia.wxapi.WxpayUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 停车预约订单支付界面
 */
@ContentView(R.layout.activity_epark_order_pay)
public class EParkOrderPayActivity extends BaseActivity implements EParkOrderView,View.OnClickListener {

    @ViewInject(R.id.tv_e_park_order_id)
    private TextView tvOrderId;//订单编号

    @ViewInject(R.id.tv_e_park_creat_time)
    private TextView tvCreatTime;//创建时间

    @ViewInject(R.id.tv_e_park_book_time)
    private TextView tvOrderTime;//预约时间

    @ViewInject(R.id.tv_e_park_order_amount)
    private TextView tvAmount;//预约费用

    @ViewInject(R.id.tv_e_park_order_name)
    private TextView tvOrderName;//订单名称

    @ViewInject(R.id.rl_ck_e_wallet_pay)
    private RelativeLayout rl_ck_e_wallet_pay;//E钱包支付

    @ViewInject(R.id.rl_ck_alipay)
    private RelativeLayout rl_ck_alipay;//支付宝支付

    @ViewInject(R.id.rl_ck_wxpay)
    private RelativeLayout rl_ck_wxpay;//微信支付

    @ViewInject(R.id.ck_e_wallet_pay)
    private AnimCheckBox cbEwallet;//E钱包支付

    @ViewInject(R.id.ck_alipay)
    private AnimCheckBox cbAlipay;//支付宝支付

    @ViewInject(R.id.ck_wxpay)
    private AnimCheckBox cbWxpay;//微信支付

    @ViewInject(R.id.pay_button)
    private Button btnPay;//  支付按钮

    /**
     * Order read from the "BookBerthDto" Intent extra in onCreate; when it is null, initView
     * leaves the labels unfilled.
     */
    private BookBerthDto bookBerthDto;

    /**
     * Captured in init before any listener touches the button, so the e-wallet listener can
     * restore the original look after the Alipay or WeChat listener swapped in the disabled shape.
     */
    private Drawable btnPayBackground;

    /**
     * Built with this activity as its EParkOrderView, so showProgress, hideProgress, showMsg,
     * onSuccess and onFail are the callbacks it can drive.
     */
    private EParkOrderPresenter presenter = new EParkOrderPresenterImpl(this);
    /**
     * Created with the configured WeChat app id; payWxPay uses it for the install and version
     * checks and to send the PayReq.
     */
    private final IWXAPI mWxApi = WXAPIFactory.createWXAPI(this, Constant.WxCofig.APP_ID);


    /*----------payType---start--------*/
    private Integer payType;

    /**
     * Codes stored in payType and switched on in goPay; payType stays null until a box is checked,
     * which onClick treats as no method chosen.
     */
    private static final int PAY_TYPE_WX = 1;
    private static final int PAY_TYPE_ALI = 2;
    private static final int PAY_TYPE_EWALLET = 3;

    /*----------payType---end--------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView so the labels can be filled from it.
        bookBerthDto   = (BookBerthDto) getIntent().getSerializableExtra("BookBerthDto");
        // The presenter is built with a null view and then discarded; nothing in this class reads
        // the settings it fetches.
        new PaySettingPresenterImpl(null).getPaySetting("PELLEVEX", null);
        initView();
    }

    private void initView() {
        if(bookBerthDto != null){
            tvOrderId.setText(bookBerthDto.getOrderNo());
            tvOrderName.setText(bookBerthDto.getParkingName()+"预约停车费");
            tvCreatTime.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",bookBerthDto.getCreateDate()));
            tvOrderTime.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",bookBerthDto.getArriveTime()));
            // Fee is held in fen, so 1250 becomes 12.5 and shows as "¥12.5元".
            tvAmount.setText("¥"+bookBerthDto.getBookFee()/100.0+"元");//费用(单位 分->元)
        }
        rl_ck_e_wallet_pay.setOnClickListener(this);
        rl_ck_wxpay.setOnClickListener(this);
        rl_ck_alipay.setOnClickListener(this);
    }

    @Override
    protected void init() {
        setTitle("支付订单");
        // Must run before any checkbox can be checked, otherwise the saved drawable could already
        // be the disabled shape.
        btnPayBackground = btnPay.getBackground();
        cbAlipay.setOnCheckedChangeListener(new AnimCheckBox
                .OnCheckedChangeListener() {
            @Override
            public void onChange(boolean checked) {
                // Unchecking does nothing here, so payType keeps its last value until another box
                // is checked.
                if (checked) {
                    payType = PAY_TYPE_ALI;
                    cbEwallet.setChecked(false);
                    cbWxpay.setChecked(false);
                    // A zero fee greys out and disables the pay button for Alipay; only the
                    // e-wallet listener turns it back on.
                    if(EmptyUtils.isNotEmpty(bookBerthDto) && bookBerthDto.getBookFee() ==0){
                        btnPay.setBackgroundResource(R.drawable.register_button_un_shape);
                        btnPay.setEnabled(false);
                    }

                }
            }
        });

        cbWxpay.setOnCheckedChangeListener(new AnimCheckBox
                .OnCheckedChangeListener() {
            @Override
            public void onChange(boolean checked) {
                if (checked) {
                    payType = PAY_TYPE_WX;
                    cbEwallet.setChecked(false);
                    cbAlipay.setChecked(false);
                    // Same zero-fee rule as Alipay: a free booking cannot be paid through WeChat.
                    if(EmptyUtils.isNotEmpty(bookBerthDto) && bookBerthDto.getBookFee() ==0){
                        btnPay.setBackgroundResource(R.drawable.register_button_un_shape);
                        btnPay.setEnabled(false);
                    }
                }
            }
        });

        cbEwallet.setOnCheckedChangeListener(new AnimCheckBox
                .OnCheckedChangeListener() {
            @Override
            public void onChange(boolean checked) {
                if (checked) {
                    payType = PAY_TYPE_EWALLET;
                    cbAlipay.setChecked(false);
                    cbWxpay.setChecked(false);
                    // Undoes the disabled styling the other two listeners may have applied, so the
                    // e-wallet path works for any fee, including zero.
                    btnPay.setBackgroundDrawable(btnPayBackground);
                    btnPay.setEnabled(true);
                }
            }
        });
        btnPay.setOnClickListener(this);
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
    public void onClick(View v) {
        // Row clicks only flip their checkbox; the resulting onChange callback does the mutual
        // unchecking and sets payType.
        switch(v.getId()){
            case R.id.rl_ck_e_wallet_pay://E钱包支付
                cbEwallet.setChecked(!cbEwallet.isChecked());
                break;
            case R.id.rl_ck_alipay://支付宝支付
                cbAlipay.setChecked(!cbAlipay.isChecked());
                break;
            case R.id.rl_ck_wxpay://微信支付
                cbWxpay.setChecked(!cbWxpay.isChecked());
                break;
            case R.id.pay_button://支付
                if(payType != null){
                    // Payment is refused once the booked arrival time has passed, so an expired
                    // reservation is never charged.
                    if(bookBerthDto.getArriveTime().after(new Date())){
                        // Logs the analytics event before dispatching, for every pay method.
                        MobclickAgent.onEvent(getApplicationContext(), "e_parking_03");
                        goPay(payType);
                    }else{
                        showMsg("您预约的时间已过,请重新下单");
                    }

                }else{
                    showToast("请选择支付方式!");
                }
                break;
        }
    }
    /**
     * 跳转支付界面
     * @param payType
     */
    private void goPay(int payType) {
        switch (payType) {
            case PAY_TYPE_WX://微信
                payWxPay();
                break;
            case PAY_TYPE_ALI://支付宝
                payAliPay();
                break;
            case PAY_TYPE_EWALLET://E钱包
                showProgress();
                // An empty BaseVo supplies the common request fields; the order number is the only
                // extra body parameter.
                BaseVo baseVo = new BaseVo();
                org.xutils.http.RequestParams params = HttpUtil.convertVo2Params(baseVo, "https://admin.example/eparking/parkingOrderPayment.jhtml");
                params.addBodyParameter("orderSn", bookBerthDto.getOrderNo());
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        BaseDto dto = JSON.parseObject(result, BaseDto.class);
                        // Only code 200 counts as paid; any other code shows the server's message
                        // and keeps the user on this screen.
                        if (dto.getCode() == 200) {
                            // This local shadows the activity field of the same name; it holds the
                            // server's payment record, which is passed on to the success screen.
                            EParkingPayDto bookBerthDto = dto.getExtrDatas(EParkingPayDto.class);
                            Intent intent = new Intent(EParkOrderPayActivity.this, SubscribeSucceedActivity.class);
                            intent.putExtra("EParkingPayDto",bookBerthDto );
                            startActivity(intent);
                            // Finishing removes this activity so that going back cannot pay the
                            // same order again.
                            finish();
                        } else {
                            showToast(dto.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        showToast("支付失败");

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // xUtils calls onFinished after success, error or cancel, so the dialog
                        // shown in goPay is always dismissed.
                        dismissProgressDialog();
                    }
                });

                break;
        }
    }

    @Override
    public void onSuccess(CommunityPayWayDto dto) {

    }

    @Override
    public void onFail(String msg) {
        // Empty failure messages are dropped silently rather than shown as a blank toast.
        if (StringUtils.hasLength(msg)) {
            showToast(msg);
        }
    }
    /**
     * Built on the main thread, so handleMessage may touch views; the Alipay worker thread posts
     * its result here as what 1.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Dismisses any progress dialog for every message, before the message type is checked.
            dismissProgressDialog();
            switch (msg.what) {
                case 1: {
                    AlipayResult payResult = new AlipayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();// 同步返回需要验证的信息
                    // Status strings are compared with TextUtils.equals, which also copes with a
                    // null status.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The success record is built locally from the order instead of from a
                        // server reply.
                        EParkingPayDto bookBerthDto = new EParkingPayDto();
                        // Milliseconds to seconds, e.g. 1,700,000,000,000 ms becomes
                        // 1,700,000,000, then cast to int.
                        bookBerthDto.setBookTime((int) (EParkOrderPayActivity.this.bookBerthDto.getArriveTime().getTime()/1000));//预约时间(单位 秒)
                        bookBerthDto.setCreateDate(EParkOrderPayActivity.this.bookBerthDto.getCreateDate());//创建时间
                        bookBerthDto.setFee(EParkOrderPayActivity.this.bookBerthDto.getBookFee());//费用(单位 分)
                        Intent intent = new Intent(EParkOrderPayActivity.this, SubscribeSucceedActivity.class);
                        intent.putExtra("EParkingPayDto",bookBerthDto );
                        startActivity(intent);
                        finish();

                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // Pending results leave the user on this screen without opening the
                            // success page.
                            showToast("支付结果确认中");
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            showToast("支付失败");
                        }
                    }
                    break;
                }
                case 2: {
                    // Shows whatever object a what-2 message carries.
                    showToast("检查结果为：" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };
    /**
     * 开启支付宝支付
     */
    private void payAliPay() {
        // All four Alipay settings must be non-empty; if any is missing no order is built and the
        // user sees a missing-parameters toast.
        if (StringUtils.hasLength(Constant.AlipayConfig.partner) && StringUtils
                .hasLength(Constant.AlipayConfig.rsaPrivate)
                && StringUtils.hasLength(Constant.AlipayConfig.rsaPublic)
                && StringUtils.hasLength(Constant.AlipayConfig.seller)) {
            // 构造支付订单参数信息
            // 创建订单信息
            AlipayTools alipayTools = new AlipayTools(Constant.AlipayConfig
                    .partner, Constant
                    .AlipayConfig.seller, Constant.AlipayConfig.rsaPrivate);
            String subject = "示例商户";
            // Converts fen to yuan for Alipay, e.g. 1250 fen gives 12.5, sent as the string
            // "12.5".
            double money = bookBerthDto.getBookFee()/100.0;//费用(单位 分->元)
            String itemName = bookBerthDto.getParkingName()+"预约停车费";
            String outTradeNo = bookBerthDto.getOrderNo();//预约订单号
            // The reservation's order number is used as the merchant trade number, with the server
            // callback address attached.
            String orderInfo = alipayTools.getOrderInfo(subject, itemName,
                    String.valueOf(money), outTradeNo, "https://admin.example/paymentCallbackGateway/alipayCallback.jhtml");
            // 对订单做RSA 签名
            String sign = alipayTools.sign(orderInfo);
            try {
                // The signature is URL-encoded because it is embedded in a query-style string; if
                // encoding fails, the raw signature is kept.
                sign = URLEncoder.encode(sign, "UTF-8");

            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            // 完整的符合支付宝参数规范的订单信息
            final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + alipayTools.getSignType();
            // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread instead of
            // the UI thread.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(EParkOrderPayActivity.this);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(payInfo, true);
                    // The raw result string goes to mHandler as what 1, where AlipayResult parses
                    // it on the main thread.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            showToast("支付参数缺失");
        }
    }

    /**
     * 开始微信支付
     */
    private void payWxPay() {
        // API key, app id and merchant id must all be set; otherwise a missing-parameters toast is
        // shown and nothing is requested.
        if (StringUtils.hasLength(Constant.WxCofig.API_KEY) && StringUtils
                .hasLength(Constant.WxCofig.APP_ID)
                && StringUtils.hasLength(Constant.WxCofig.MCH_ID)) {
            // Stops early when the WeChat client is absent or too old, since sendReq needs it to
            // complete payment.
            if (!mWxApi.isWXAppInstalled()) {
                showToast("您未安装微信客户端，请下载最新版微信客户端");
                return;
            }
            // 微信客户端支持支付所需的最低 API 版本
            boolean isPaySupported = mWxApi.getWXAppSupportAPI() >=
                    570425345;
            if (!isPaySupported) {
                showToast("请安装最新版本的微信客户端");
                return;
            }
            // 发起支付流程
            try {
                RequestParams params = new RequestParams("https://api.mch.weixin.qq.com/pay/unifiedorder");
                // The body is posted as ISO-8859-1: productArgs is turned into bytes in the
                // platform charset and reread as ISO-8859-1, so each byte maps to one char and the
                // original bytes go out unchanged.
                params.setCharset("ISO-8859-1");
                WxCustomUtils wxCustomUtils = new WxCustomUtils(Constant.WxCofig.APP_ID, Constant.WxCofig.API_KEY,
                        Constant.WxCofig.MCH_ID);
                String body = bookBerthDto.getParkingName()+"预约停车费";
                String out_trade_no = bookBerthDto.getOrderNo();
                // WeChat takes the fee in fen as an integer string, e.g. 1250 stays "1250", with
                // no conversion to yuan.
                String total_fee = bookBerthDto.getBookFee()+"";//(单位分)

                String productArgs = wxCustomUtils.genProductArgs(body, "https://admin.example/paymentCallbackGateway/weixinCallback.jhtml", out_trade_no, total_fee);
                params.setBodyContent(new String(productArgs.getBytes(), "ISO-8859-1"));
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            Map<String, String> retMap = WxpayUtils.parseXml(result);
                            // Marks the pending WeChat payment as a parking payment; it is written
                            // before prepay_id is checked, so a failed reply still leaves it set.
                            SharedPreferencesUtil.write("sp_wx","wx_pay_type","e_park_pay");
                            String prepay_id = retMap.get("prepay_id");
                            // Without a prepay id there is nothing to pay, so no request is sent
                            // to WeChat.
                            if (TextUtils.isEmpty(prepay_id)) {
                                showToast("支付失败");
                                return;
                            }
                            PayReq payReq = WxpayUtils.genPayReq(prepay_id);
                            // The app id is registered just before sending, and sendReq switches
                            // the user to the WeChat client.
                            mWxApi.registerApp(Constant.WxCofig.APP_ID);
                            mWxApi.sendReq(payReq);//去支付
                            // Unlike the other two paths, no success screen opens here; the
                            // booking summary (arrival in seconds, creation date, fee in fen) is
                            // saved to AxdApplication.DB instead.
                            EParkingPayDto bookBerthDto = new EParkingPayDto();
                            bookBerthDto.setBookTime((int) (EParkOrderPayActivity.this.bookBerthDto.getArriveTime().getTime()/1000));//预约时间
                            bookBerthDto.setCreateDate(EParkOrderPayActivity.this.bookBerthDto.getCreateDate());//创建时间
                            bookBerthDto.setFee(EParkOrderPayActivity.this.bookBerthDto.getBookFee());//费用(单位 分)

                            AxdApplication.DB.save(bookBerthDto);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("支付失败");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        showToast("支付失败");

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } catch (Exception e) {
                // Catches exceptions thrown while building the request, such as from the
                // ISO-8859-1 string conversion, before anything is posted.
                showToast("支付失败");
            }
        } else {
            showToast("支付参数缺失");
        }
    }


}
