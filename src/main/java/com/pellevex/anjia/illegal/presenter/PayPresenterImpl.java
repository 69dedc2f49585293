/*
 * Starts a payment for the order the pay view describes, using Alipay or WeChat Pay. The Alipay
 * path builds and signs the order string locally, runs PayTask on a new thread and posts the raw
 * result to the caller's Handler, which owns all result handling. The WeChat path checks the
 * installed client and posts a unified-order request through xUtils. Once a prepay_id comes back,
 * it sends a pay request to the WeChat app; no payment result returns through this class.
 */
package com.pellevex.anjia.illegal.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.alipay.AlipayTools;
import com.pellevex.anjia.illegal.view.PayView;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.wxapi.WxCustomUtils;
import com.pellevex.anjia.wxapi.WxpayUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PayPresenterImpl implements PayPresenter {
    private PayView view;
    public PayPresenterImpl(PayView view){
        this.view  = view;
    }

    @Override
    public void goAliPay(final Activity activity, final Handler handler) {
        view.showProgress();
        final AlipayTools alipayTools = new AlipayTools(Constant.AlipayConfig.partner, Constant.AlipayConfig.seller,
                Constant.AlipayConfig.rsaPrivate);
        // The same payTitle value fills the first two order-info arguments, followed by the
        // amount, the order number and a fixed callback address.
        final String orderInfo = alipayTools.getOrderInfo(view.payTitle(), view.payTitle(), view.getMoney(), view.getOrderNo(),
                "https://pay.example/paymentCallbackGateway/alipayCallback.jhtml");
        String sign = alipayTools.sign(orderInfo);
        try {
            // The signature is URL-encoded as UTF-8 before it is embedded. If encoding throws,
            // progress is cleared, a generic failure message is shown and no thread is started.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            view.hideProgress();
            view.showMsg("支付失败");
            return;
        }
        // Layout: the order string, then &sign="<encoded signature>"&, then the sign-type text
        // from AlipayTools.
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + alipayTools.getSignType();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

               // The Handler receives the raw result string in obj under what = 1; this class does
               // not interpret it.
               Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // Progress is hidden before the payment thread starts, so no indicator stays up while the
        // payment runs.
        view.hideProgress();
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    @Override
    public void goWXPay(final Activity activity) {
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, Constant.WxCofig.APP_ID);
        // Two checks run before any network work: the WeChat app must be installed and must
        // support the API. Each failure shows its own message and returns before showProgress.
        boolean isPaySupported = wxApi.isWXAppInstalled();
        if (!isPaySupported) {
            view.showMsg("您未安装微信客户端，请下载最新版微信客户端");
            return;
        }
        boolean isWXAppSupportAPI = wxApi.isWXAppSupportAPI();
        if (!isWXAppSupportAPI) {
            view.showMsg("请安装最新版本的微信客户端");
            return;
        }
        view.showProgress();
        try {
            final RequestParams params = new RequestParams("https://api.mch.weixin.qq.com/pay/unifiedorder");
            params.setCharset("ISO-8859-1");
            // The amount is multiplied by 100 and rounded rather than cast, so a product such as
            // 19.99 × 100 does not truncate below 1999. Non-numeric text throws into the outer
            // catch.
            int money = (int) Math.round(Double.parseDouble(view.getMoney()) * 100);
            final WxCustomUtils wxCustomUtils = new WxCustomUtils(Constant.WxCofig.APP_ID, Constant.WxCofig.API_KEY, Constant.WxCofig.MCH_ID);
            params.setBodyContent(new String(wxCustomUtils.genProductArgs(view.payTitle(), "https://pay.example/paymentCallbackGateway/weixinCallback.jhtml", view.getOrderNo(), money + "").getBytes(), "ISO-8859-1"));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    view.hideProgress();
                    try {
                        Map<String, String> retMap = WxpayUtils.parseXml(result);
                        // With no prepay_id in the parsed XML reply, a failure is shown and
                        // nothing is sent to WeChat.
                        if (retMap.get("prepay_id") == null) {
                            view.showMsg("支付失败");
                            return;
                        }
                        // The view's WeChat pay type is stored in shared preferences before the
                        // pay request is sent.
                        SharedPreferencesUtil.write("sp_wx", "wx_pay_type", view.payWXType());
                        final PayReq req = WxpayUtils.genPayReq(retMap.get("prepay_id"));
                        wxApi.registerApp(Constant.WxCofig.APP_ID);
                        wxApi.sendReq(req);
                    } catch (Exception e) {
                        view.showMsg("支付失败");
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    view.hideProgress();
                    view.showMsg("支付失败");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    view.hideProgress();

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Exception e) {
            view.hideProgress();
            view.showMsg("支付失败");
        }
    }
}
