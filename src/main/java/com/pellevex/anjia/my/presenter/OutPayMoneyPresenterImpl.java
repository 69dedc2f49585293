/*
 * Validates a donation amount from the view, makes a local order number and pays through Alipay or
 * WeChat depending on the view's pay type. The Alipay path signs the order locally and runs the
 * blocking PayTask on a worker thread, handing the raw result to the supplied Handler. The WeChat
 * path posts a unified order with xUtils, reads prepay_id from the XML reply and launches the
 * WeChat app with it. Problems reach the view through its dedicated callbacks rather than as
 * return values.
 */
package com.pellevex.anjia.my.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.alipay.AlipayTools;
import com.pellevex.anjia.my.view.OutPayMoneyView;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.wxapi.WxpayUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Random;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 鸿基金捐款。金额按整元（至少 1 元），订单号在本地生成。支付宝：签名后在子线程里调 PayTask，
 * 结果以 what=1 发给 handler；微信：统一下单后调起微信支付。
 */
public class OutPayMoneyPresenterImpl implements OutPayMoneyPresenter {

    private static final String SUBJECT = "鸿基金捐款";
    /** 微信客户端支持支付的最低版本 */
    private static final int WX_PAY_SUPPORTED_SDK = 570425345;

    /**
     * The activity is needed by PayTask and by the WeChat API factory; the handler receives the
     * Alipay result on the thread it was created for.
     */
    private Activity activity;
    private OutPayMoneyView outPayMoneyView;
    private Handler handler;

    public OutPayMoneyPresenterImpl(Activity activity, OutPayMoneyView outPayMoneyView, Handler handler) {
        this.activity = activity;
        this.outPayMoneyView = outPayMoneyView;
        this.handler = handler;
    }

    @Override
    public void hjjPay() {
        String money = outPayMoneyView.getMoney();
        if (!StringUtils.hasLength(money)) {
            outPayMoneyView.showMsg("请输入捐款金额");
            return;
        }
        int amount;
        try {
            // Trimmed, then parsed as whole yuan: " 20 " gives 20, while "12.5" or "abc" fails to
            // parse, becomes 0 and is rejected by the next check.
            amount = Integer.parseInt(money.trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount < 1) {
            outPayMoneyView.showMsg("捐款金额至少为1元");
            return;
        }
        // The order number is HJJ, then the current milliseconds, then a random four-digit number
        // from 1000 to 9999.
        String outTradeNo = "HJJ" + System.currentTimeMillis() + (new Random().nextInt(9000) + 1000);
        // Type 2 is Alipay; any other value, not only 1, takes the WeChat path.
        if (outPayMoneyView.getPayType() == 2) {
            aliPay(outTradeNo, amount);
        } else {
            wxPay(outTradeNo, amount);
        }
    }

    private void aliPay(String outTradeNo, int amount) {
        // Without a partner, seller and private key no order can be signed, so the view is told
        // and nothing is sent.
        if (!StringUtils.hasLength(Constant.AlipayConfig.partner) || !StringUtils.hasLength(Constant.AlipayConfig.seller)
                || !StringUtils.hasLength(Constant.AlipayConfig.rsaPrivate)) {
            outPayMoneyView.onAliConfigNull();
            return;
        }
        AlipayTools alipay = new AlipayTools(Constant.AlipayConfig.partner, Constant.AlipayConfig.seller,
                Constant.AlipayConfig.rsaPrivate);
        String orderInfo = alipay.getOrderInfo(SUBJECT, SUBJECT, String.valueOf(amount), outTradeNo,
                "https://admin.pay-gateway.example/paymentCallbackGateway/alipayCallback.jhtml");
        String sign = alipay.sign(orderInfo);
        try {
            // The signature is URL-encoded before it goes into the quoted sign field; payInfo
            // joins the order info, the sign and the sign type with &.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            outPayMoneyView.onServerError();
            return;
        }
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + alipay.getSignType();
        outPayMoneyView.showProgress();
        // PayTask.pay blocks until the Alipay flow ends, so it must not run on the main thread.
        // Its result goes back as a Message with what 1, and closing the progress shown above is
        // left to the handler's owner.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(payInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void wxPay(String outTradeNo, int amount) {
        // The install and version checks come before any network call, so no order is created on a
        // phone that cannot pay.
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, Constant.WxCofig.APP_ID);
        if (!wxApi.isWXAppInstalled()) {
            outPayMoneyView.onWxNotInstalled();
            return;
        }
        if (wxApi.getWXAppSupportAPI() < WX_PAY_SUPPORTED_SDK) {
            outPayMoneyView.onWxPayNotSupported();
            return;
        }
        try {
            RequestParams params = new RequestParams("https://api.mch.weixin.qq.com/pay/unifiedorder");
            // The body is built with the amount in fen, e.g. 5 yuan sends "500", and is set as
            // ISO-8859-1 text.
            params.setCharset("ISO-8859-1");
            // 金额由元转换为分
            String entity = WxpayUtils.genProductArgs(SUBJECT,
                    "https://admin.pay-gateway.example/paymentCallbackGateway/weixinCallback.jhtml", outTradeNo, amount * 100 + "");
            params.setBodyContent(new String(entity.getBytes(), "ISO-8859-1"));
            outPayMoneyView.showProgress();
            // xUtils calls onFinished after success, error or cancel, so the progress closes there
            // on every outcome.
            x.http().post(params, new Callback.CommonCallback<byte[]>() {
                @Override
                public void onSuccess(byte[] result) {
                    // The reply is decoded with the platform default charset and parsed as XML; a
                    // parse error or a missing prepay_id means no payment can start.
                    String content = new String(result, Charset.defaultCharset());
                    Map<String, String> map;
                    try {
                        map = WxpayUtils.parseXml(content);
                    } catch (Exception e) {
                        outPayMoneyView.onServerError();
                        return;
                    }
                    if (map == null || map.get("prepay_id") == null) {
                        outPayMoneyView.onServerError();
                        return;
                    }
                    PayReq request = WxpayUtils.genPayReq(map.get("prepay_id"));
                    // The app id is registered before the pay request that opens the WeChat app is
                    // sent; the payment result arrives outside this class.
                    wxApi.registerApp(Constant.WxCofig.APP_ID);
                    wxApi.sendReq(request);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    outPayMoneyView.onServerError();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    outPayMoneyView.hideProgress();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            outPayMoneyView.onServerError();
        }
    }
}
