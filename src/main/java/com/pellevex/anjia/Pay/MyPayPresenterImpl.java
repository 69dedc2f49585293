/*
 * Starts payments through three channels and relays wallet results to the view. WeChat pay asks
 * the unified-order API for a prepay id and hands it to the installed WeChat app. Alipay signs the
 * order string and runs the SDK on a worker thread, posting the result to the caller's Handler.
 * Wallet pay goes through MyPayModlImpl with this class as its listener, so both outcomes reach
 * the view and hide progress. WeChat and Alipay keys are read from Constant at call time, so they
 * must already be loaded.
 */
package com.pellevex.anjia.Pay;

import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.alipay.AlipayTools;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.illegal.vo.WalletPayVo;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.wxapi.WxCustomUtils;
import com.pellevex.anjia.wxapi.WxpayUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyPayPresenterImpl implements MyPayPresenter,MyPayModel.PayListener{

    private MyPayView mPayView;
    private MyPayModel mPayModel;

    public MyPayPresenterImpl(MyPayView payView) {
        this.mPayView = payView;
        this.mPayModel = new MyPayModlImpl();
    }

    @Override
    public void goWXPay(final BaseActivity activity, final String outTradeNo, final double totalFee, String body, final String constantPayType) {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, Constant.WxCofig.APP_ID);
        // Both client checks return early with a toast, so no network request is made without a
        // usable WeChat app.
        if(!msgApi.isWXAppInstalled()) {
            activity.showToast("您未安装微信客户端，请下载最新版微信客户端");
            return;
        }
        if(!msgApi.isWXAppSupportAPI()){
            activity.showToast("请安装最新版本的微信客户端");
            return;
        }
        try {
            RequestParams params = new RequestParams("https://api.mch.weixin.qq.com/pay/unifiedorder");
            params.setCharset("ISO-8859-1");
            // The API takes the amount as integer cents, and rounding avoids double error: 0.29 *
            // 100 is 28.999999999999996, which rounds to 29 but would cast to 28.
            int total = (int) Math.round(totalFee * 100);
            WxCustomUtils wxAccUtil = new WxCustomUtils(Constant.WxCofig.APP_ID,Constant.WxCofig.API_KEY,Constant.WxCofig.MCH_ID);
            byte[] content = wxAccUtil.genProductArgs(body, "https://admin.pay-gateway.example/paymentCallbackGateway/weixinCallback.jhtml", outTradeNo, total + "").getBytes();// 支付后回调异步接口
            // The body is decoded as ISO-8859-1 to match the charset set on the params, so each
            // byte passes through unchanged.
            params.setBodyContent(new String(content, "ISO-8859-1"));
            x.http().post(params, new Callback.CommonCallback<byte[]>() {
                @Override
                public void onSuccess(byte[] result) {
                    String response = new String(result, Charset.defaultCharset());
                    try {
                        Map<String, String> resultMap = WxpayUtils.parseXml(response);
                        //参数错误
                        if (resultMap != null && resultMap.get("return_msg") != null &&
                                resultMap.get("return_msg").equals("appid参数长度有误")) {
                            activity.showToast("支付参数错误，请稍后再试");
                            return;
                        }
                        // Without a prepay id there is nothing to hand to WeChat, so the payment
                        // stops with a generic toast.
                        if (resultMap.get("prepay_id") == null) {
                            activity.showToast("支付失败");
                            return;
                        }
                        // The caller's pay type is saved under wx_pay_type in sp_wx before WeChat
                        // is launched.
                        SharedPreferencesUtil.write("sp_wx", "wx_pay_type", constantPayType);
                        PayReq req = WxpayUtils.genPayReq(resultMap.get("prepay_id"));
                        msgApi.registerApp(Constant.WxCofig.APP_ID);
                        msgApi.sendReq(req);
                    } catch (Exception e) {
                        e.printStackTrace();
                        activity.showToast("支付失败");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    activity.showToast("支付失败");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Exception e) {
            // Any exception while building the request, such as an unsupported charset name, ends
            // with the generic failure toast.
            activity.showToast("支付失败");
        }
    }

    @Override
    public void goAliPay(final BaseActivity activity,final Handler mHandler,String outTradeNo, final double totalFee, String subject, String body) {
        final AlipayTools alipay = new AlipayTools(Constant.AlipayConfig.partner,
                Constant.AlipayConfig.seller, Constant.AlipayConfig.rsaPrivate);
        // The amount goes in as String.valueOf(totalFee), so 12.5 is sent as "12.5" and is not
        // padded to two decimals.
        String orderInfo = alipay.getOrderInfo(subject, body, String.valueOf(totalFee), outTradeNo,"https://admin.pay-gateway.example/paymentCallbackGateway/alipayCallback.jhtml");
        String sign = alipay.sign(orderInfo);
        try {
            // The signature is URL-encoded before it is embedded. Only a NullPointerException
            // aborts the payment with a toast.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof NullPointerException) {
                activity.showToast("支付参数错误，请稍后再试");
                return;
            }
        }
        // The final pay string joins the order info, the quoted signature and the sign type with
        // &.
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"+ alipay.getSignType();
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The raw
        // result goes back through the caller's Handler as a message with what set to 1.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask aliPay = new PayTask(activity);
                String result = aliPay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    @Override
    public void goWalletPay(String outtradeno, double totalfee) {
        WalletPayVo walletPayVo = new WalletPayVo();
        walletPayVo.setOutTradeNo(outtradeno);
        walletPayVo.setTotalFee(totalfee);
        // The request starts before the progress indicator is shown, and both listener callbacks
        // below hide it again.
        mPayModel.walletPay(walletPayVo,this);
        mPayView.showProgress();
    }

    /**
     * Each listener callback forwards the message to the view first and then hides progress.
     */
    @Override
    public void walletPaySuccess(String msg) {
        mPayView.walletPaySuccess(msg);
        mPayView.hideProgress();
    }

    @Override
    public void walletPayFailuer(String msg) {
        mPayView.walletPayFailuer(msg);
        mPayView.hideProgress();
    }
}
