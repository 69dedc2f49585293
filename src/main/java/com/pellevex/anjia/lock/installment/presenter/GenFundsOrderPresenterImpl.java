/*
 * Creates a funds order and pays it through one of three channels. getFundsOrder and the wallet
 * path go through the model, with progress shown until its callback. The order callbacks hide
 * progress before forwarding, while the wallet callbacks forward first and then hide it. goAliPay
 * builds and signs the order string locally and runs the blocking Alipay call on a new thread,
 * posting the raw result to the caller's handler. goWXPay posts an XML unified order to WeChat and
 * opens the WeChat client only when a prepay_id comes back; its failures surface through showMsg.
 */
package com.pellevex.anjia.lock.installment.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.alipay.AlipayTools;
import com.pellevex.anjia.illegal.vo.WalletPayVo;
import com.pellevex.anjia.lock.installment.model.GenFundsOrderModel;
import com.pellevex.anjia.lock.installment.model.GenFundsOrderModelImpl;
import com.pellevex.anjia.lock.installment.view.GenFundsOrderView;
import com.pellevex.anjia.lock.installment.vo.GenFundsOrderVo;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.wxapi.WxCustomUtils;
import com.pellevex.anjia.wxapi.WxpayUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GenFundsOrderPresenterImpl implements GenFundsOrderPresenter,GenFundsOrderModelImpl.getWallListListener {
    private GenFundsOrderView genFundsOrderView;
    private GenFundsOrderModel genFundsOrderModel;

    public GenFundsOrderPresenterImpl(GenFundsOrderView genFundsOrderView) {
        this.genFundsOrderView = genFundsOrderView;
        this.genFundsOrderModel = new GenFundsOrderModelImpl();
    }

    @Override
    public void getFundsOrder() {
        genFundsOrderView.showProgress();
        // The fund number and pay type are read from the view at call time, so the view must
        // already hold them before this runs.
        GenFundsOrderVo vo =new GenFundsOrderVo(genFundsOrderView.fundsNo(), genFundsOrderView.payType());
        genFundsOrderModel.getfunds(vo, new GenFundsOrderModelImpl.getFundsOrderListListener() {

            @Override
            public void getFoudsOrderSuccess(String outTradeNo, String totalFee) {
                genFundsOrderView.hideProgress();
                genFundsOrderView.getFoudsOrderSuccess(outTradeNo, totalFee);
            }

            @Override
            public void getFoudsOrderFailure(String msg) {
                genFundsOrderView.hideProgress();
                genFundsOrderView.getFoudsOrderFailure(msg);
            }
        });
    }

    @Override
    public void goWalletPay(String outTradeNo, double totalFee) {
        genFundsOrderView.showProgress();
        WalletPayVo vo =new WalletPayVo(outTradeNo,totalFee);
        genFundsOrderModel.getWall(vo,this);

    }

    @Override
    public void goAliPay(Activity activity, Handler handler, String orderNo, double money) {
        AlipayTools alipayTools = new AlipayTools(Constant.AlipayConfig.partner, Constant.AlipayConfig.seller,
                Constant.AlipayConfig.rsaPrivate);
        // The same text serves as subject and body, and money is sent in its String.valueOf form,
        // so 88.0 goes out as "88.0" and 0.1 as "0.1".
        String orderInfo = alipayTools.getOrderInfo("安心门锁订单支付","安心门锁订单支付", String.valueOf(money), orderNo, "https://pay.example/paymentCallbackGateway/alipayCallback.jhtml");
        // The signature covers orderInfo exactly as built; payInfo appends it afterwards, so
        // orderInfo must not change after this line.
        String sign = alipayTools.sign(orderInfo);
        try {
            /**
             * 仅需对sign 做URL编码
             */
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            genFundsOrderView.showMsg("支付失败");
        }
        /**
         * 完整的符合支付宝参数规范的订单信息
         */
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + alipayTools.getSignType();

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                // The SDK's result string travels as obj with what set to 1, and sending it
                // through the handler moves it off this worker thread onto the handler's own
                // thread.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void goWXPay(Activity activity, String orderNo, double payMoney) {
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, Constant.WxCofig.APP_ID);
        // The installed check runs first, so a missing client gets the install prompt rather than
        // the update prompt; a network request is made only when both checks pass.
        if(!wxApi.isWXAppInstalled()){
            genFundsOrderView.showMsg("您未安装微信客户端，请下载最新版微信客户端");
        }else if(!wxApi.isWXAppSupportAPI()){
            genFundsOrderView.showMsg("请安装最新版本的微信客户端");
        }else {
            try{
                final RequestParams params = new RequestParams("https://api.mch.weixin.qq.com/pay/unifiedorder");
                // getBytes below uses Android's default UTF-8. Rebuilding a String from those
                // bytes as ISO-8859-1 maps each byte to one char, and with this charset the body
                // is written back as the same bytes, so the UTF-8 XML reaches the server
                // unchanged.
                params.setCharset("ISO-8859-1");
                // Rounding matters here: 0.29*100 is 28.999999999999996 as a double, which a plain
                // int cast would cut to 28, while Math.round gives 29.
                int money=(int)Math.round(payMoney*100);
                final WxCustomUtils wxCustomUtils =new WxCustomUtils( Constant.WxCofig.APP_ID,Constant.WxCofig.API_KEY, Constant.WxCofig.MCH_ID);
                byte[] bytes=wxCustomUtils.genProductArgs("安心门锁订单支付", "https://pay.example/paymentCallbackGateway/weixinCallback.jhtml",orderNo,""+money).getBytes();
                params.setBodyContent(new String(bytes,"ISO-8859-1"));
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try{
                            final Map<String,String> retMap= WxpayUtils.parseXml(result);
                            // A reply without prepay_id stops here with the failure message and
                            // never opens WeChat.
                            if (retMap.get("prepay_id") == null) {
                                genFundsOrderView.showMsg("支付失败");
                                return;
                            }
                            // This marker is written only after a prepay_id exists and before
                            // sendReq, so a failed order never sets it.
                            SharedPreferencesUtil.write("sp_wx","wx_pay_type","lock_pay");
                            PayReq payReq = WxpayUtils.genPayReq(retMap.get("prepay_id"));
                            // The app id is registered on the same wxApi created above, just
                            // before the request is sent through it.
                            wxApi.registerApp(Constant.WxCofig.APP_ID);
                            wxApi.sendReq(payReq);
                        }catch (Exception e){
                            genFundsOrderView.showMsg("支付失败");
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Network or HTTP errors show the failure message; cancellation and the
                        // finish hook do nothing, and since goWXPay never shows progress there is
                        // nothing to hide.
                        genFundsOrderView.showMsg("支付失败");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });

            }catch (Exception e){
                // This catches failures while building the request synchronously, such as from
                // genProductArgs or the charset conversion; errors in the async callback are
                // handled there instead.
                genFundsOrderView.showMsg("支付失败");
            }
        }
    }


    @Override
    public void getWallSuccess(String msg) {
        // Unlike the getFundsOrder callbacks, the view hears the result before progress is hidden.
        genFundsOrderView.walletPaySuccess(msg);
        genFundsOrderView.hideProgress();
    }

    @Override
    public void getWallFailure(String msg) {
        genFundsOrderView.walletPayFailuer(msg);
        genFundsOrderView.hideProgress();
    }
}
