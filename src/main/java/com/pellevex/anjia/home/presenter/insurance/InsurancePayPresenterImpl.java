/*
 * Starts payment for an insurance order in one of three ways, reporting problems through
 * payView.payFailure. goPay hands the order number, pay type and view amount to InsurancePayModel,
 * with a progress indicator around the call. goAliPay builds and signs an Alipay order string,
 * runs PayTask on a new thread and posts the raw result to the caller's Handler. goWXPay checks
 * the WeChat client, posts a unified-order request over xUtils HTTP, takes prepay_id from the XML
 * reply and sends a PayReq to the WeChat app. The amount always comes from payView.getMoney at
 * call time.
 */
package com.pellevex.anjia.home.presenter.insurance;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.alipay.AlipayTools;
import com.pellevex.anjia.home.model.insurance.InsurancePayModel;
import com.pellevex.anjia.home.model.insurance.InsurancePayModelImpl;
import com.pellevex.anjia.home.view.InsurancePayView;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.wxapi.WxCustomUtils;
import com.pellevex.anjia.wxapi.WxpayUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class InsurancePayPresenterImpl implements InsurancePayPresenter {

    private InsurancePayModel model;
    private InsurancePayView payView;
    public InsurancePayPresenterImpl(InsurancePayView payView) {
        this.payView = payView;
        this.model = new InsurancePayModelImpl();
    }

    @Override
    public void goPay(int payType, String orderNo) {

        // Both the order number and the view's amount must be non-empty. Returning here happens
        // before showProgress, so there is no indicator to hide.
        if (!StringUtils.hasLength(orderNo) || !StringUtils.hasLength(payView.getMoney())) {
            payView.payFailure("支付信息有误,无法完成支付");
            return;
        }

        // Hidden again in both listener callbacks below.
        payView.showProgress();

        // The pay type is sent as its decimal string, e.g. 2 becomes "2", after the order number
        // and before the amount.
        model.goPay(new InsurancePayModel.PayListener() {
            @Override
            public void paySuccess(String orderNo) {
                payView.hideProgress();
                payView.paySuccess(orderNo);
            }

            @Override
            public void payFailure(String msg) {
                payView.hideProgress();
                payView.payFailure(msg);
            }
        }, orderNo, String.valueOf(payType), payView.getMoney());
    }

    @Override
    public void goAliPay(final Activity activity, final Handler handler, String orderNo) {
        if(!StringUtils.hasLength(orderNo)){
            payView.payFailure("没有支付订单编号");
            return;
        }
        String orderInfo = "";
        AlipayTools alipayTools = new AlipayTools(Constant.AlipayConfig.partner,
                Constant.AlipayConfig.seller, Constant.AlipayConfig.rsaPrivate);
            // Subject and body are the same fixed text; the amount is passed exactly as the view
            // returns it.
            orderInfo = alipayTools.getOrderInfo("车保订单支付", "车保订单支付", payView.getMoney(),
                    orderNo, "https://pay-callback.example/paymentCallbackGateway/alipayCallback.jhtml");
            String sign = alipayTools.sign(orderInfo);
            try {
                // 仅需对sign 做URL编码
                sign = URLEncoder.encode(sign, "UTF-8");
            } catch (Exception e) {
                // If encoding fails, no thread is started and the caller's Handler receives
                // nothing.
                payView.payFailure("支付参数错误，请稍后再试");
                return;
            }

            // Final string is orderInfo, then &sign="<encoded sign>"&, then the sign-type fragment
            // from AlipayTools.
            final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                    + alipayTools.getSignType();

        // 必须异步调用
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // PayTask.pay blocks until the Alipay flow ends, which is why it runs on payThread
                // rather than the caller's thread.
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                // The caller's Handler must look for what == 1 and parse the raw result string in
                // obj itself.
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // A new thread is created for each payment attempt.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void goWXPay(final Activity activity, String orderNo) {
        if(!StringUtils.hasLength(orderNo)){
            payView.payFailure("没有支付订单编号");
            return;
        }
        // The installed check comes first, so a missing client gets the download message rather
        // than the unsupported-version one.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(activity,Constant.WxCofig.APP_ID);
        if(!msgApi.isWXAppInstalled()){
            payView.payFailure("您未安装微信客户端，请下载最新版微信客户端");
        }else if(msgApi.isWXAppSupportAPI()){

            //拼接参数
            try {
                RequestParams params = new RequestParams("https://api.mch.weixin.qq.com/pay/unifiedorder");
                // The body is sent as ISO-8859-1, matching the byte-for-byte string built below.
                params.setCharset("ISO-8859-1");
                // 金额单位为分
                int money = (int) Math.round(Double.parseDouble(payView.getMoney())*100);
                WxCustomUtils msgUtils = new WxCustomUtils(Constant.WxCofig.APP_ID,
                        Constant.WxCofig.API_KEY,Constant.WxCofig.MCH_ID);
                String orderInfo = msgUtils.genProductArgs("车保订单支付",
                        "https://pay-callback.example/paymentCallbackGateway/weixinCallback.jhtml",
                        orderNo,
                        ""+money);
                // Decoding the default-charset bytes as ISO-8859-1 maps each byte to one char.
                // Encoding with the same charset then reproduces the original bytes.
                params.setBodyContent(new String(orderInfo.getBytes(),"ISO-8859-1"));
                x.http().post(params, new Callback.CommonCallback<byte[]>() {
                    @Override
                    public void onSuccess(byte[] result) {
                        String content = new String(result, Charset.defaultCharset());
                        try {
                            Map<String,String> maps = WxpayUtils.parseXml(content);
                            // The XML is parsed here and again below. This one return_msg gets
                            // showMsg instead of payFailure.
                            if(maps!=null&&maps.get("return_msg")!=null && maps.get("return_msg").equals("appid参数长度有误")) {
                                payView.showMsg("支付参数错误，请稍后再试");
                            }else{
                                Map<String,String> retMap = WxpayUtils.parseXml(content);
                                // If parseXml returned null, this get throws, and the catch below
                                // reports failure.
                                if (retMap.get("prepay_id") == null) {
                                    payView.payFailure("支付失败");
                                    return;
                                }
                                // Stored in preferences file sp_wx under key wx_pay_type before
                                // the request is sent.
                                SharedPreferencesUtil.write("sp_wx","wx_pay_type","insurance_pay");
                                PayReq msgReq = WxpayUtils.genPayReq(retMap.get("prepay_id"));
                                // The app is registered with its APP_ID before sendReq.
                                msgApi.registerApp(Constant.WxCofig.APP_ID);
                                msgApi.sendReq(msgReq);
                            }

                        } catch (Exception e) {
                            payView.payFailure("支付失败");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        payView.payFailure("支付失败");
                    }

                    // A cancelled request leaves the view with no success or failure call.
                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } catch (UnsupportedEncodingException e) {
                payView.payFailure("支付失败");
            }
        }else{
            payView.payFailure("请安装最新版本的微信客户端");

        }
    }
}
