/*
 * Mediates between the order form and its model: it validates the values read from
 * SubmitOrderView, builds a SubmitOrderVo and hands it to SubmitOrderModelImpl, which reports back
 * through the SubmitOrderListener methods implemented here. A successful submission gives a trade
 * number and total fee, which are passed to the view's success callback. goWalletPay, goAliPay and
 * goWXPay each take such a number and amount. Wallet payment goes through the model. Alipay and
 * WeChat payments call their SDKs directly. The view is the only place that receives progress,
 * messages and results.
 */
package com.pellevex.anjia.illegal.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.alipay.AlipayTools;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.illegal.model.SubmitOrderModel;
import com.pellevex.anjia.illegal.model.SubmitOrderModelImpl;
import com.pellevex.anjia.illegal.view.SubmitOrderView;
import com.pellevex.anjia.illegal.vo.SubmitOrderVo;
import com.pellevex.anjia.illegal.vo.WalletPayVo;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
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

public class SubmitOrderPresenterImpl implements SubmitOrderPresenter, SubmitOrderModel.SubmitOrderListener {
    private SubmitOrderView submitOrderView;
    /**
     * Created in the constructor, so each presenter works against its own SubmitOrderModelImpl.
     */
    private SubmitOrderModel submitOrderModel;

    public SubmitOrderPresenterImpl(SubmitOrderView submitOrderView) {
        this.submitOrderView = submitOrderView;
        submitOrderModel = new SubmitOrderModelImpl();
    }

    /**
     * Shows progress before the asynchronous model call, and walletPaySuccess or walletPayFailuer
     * hides it again.
     */
    public void goWalletPay(String outTradeNo, double totalFee) {
        submitOrderView.showProgress();
        WalletPayVo walletPayVo = new WalletPayVo();
        walletPayVo.setOutTradeNo(outTradeNo);
        walletPayVo.setTotalFee(totalFee);
        submitOrderModel.walletPay(walletPayVo, this);
    }

    @Override
    public void submitOrder() {
        SubmitOrderVo submitOrderVo = new SubmitOrderVo();
        if (TextUtils.isEmpty(submitOrderView.getBusinessNum())) {
            submitOrderView.showMsg("请选择服务点");
        } else if (TextUtils.isEmpty(submitOrderView.getRealName())) {
            submitOrderView.showMsg("请填写车主姓名");
        } else if (TextUtils.isEmpty(submitOrderView.getUserPhone())) {
            submitOrderView.showMsg("请填写车主电话");
        } else if (!StringUtils.validateMobileNumber(submitOrderView.getUserPhone())) {
            submitOrderView.showMsg("请填写正确的车主电话");
        } else {
            // Invoice fields are checked and copied only when needInvoice is 1. For any other
            // value they stay unset on the Vo.
            if (submitOrderView.getNeedInvoice() == 1) {
                if (TextUtils.isEmpty(submitOrderView.getInvoiceAddress())
                        || TextUtils.isEmpty(submitOrderView.getConsigneeName())
                        || TextUtils.isEmpty(submitOrderView.getConsigneePhone())) {
                    submitOrderView.showMsg("请设置完整的发票收货信息");
                    // Returns here because the pay-type branch below would otherwise still run and
                    // could submit without invoice details.
                    return;
                }
                submitOrderVo.setNeedInvoice(submitOrderView.getNeedInvoice());
                submitOrderVo.setInvoiceAddress(submitOrderView.getInvoiceAddress());
                submitOrderVo.setConsigneeName(submitOrderView.getConsigneeName());
                submitOrderVo.setConsigneePhone(submitOrderView.getConsigneePhone());
            }
            // pay type 3 means no payment method has been chosen
            if (submitOrderView.getFeePayType() == 3) {
                submitOrderView.showMsg("请选择支付方式");
            } else {
                // The business number must be a decimal integer string. Emptiness was checked
                // above, but a non-numeric value makes parseInt throw NumberFormatException.
                submitOrderVo.setBusinessNum(Integer.parseInt(submitOrderView.getBusinessNum()));
                submitOrderVo.setRealName(submitOrderView.getRealName());
                submitOrderVo.setUserPhone(submitOrderView.getUserPhone());
                submitOrderVo.setFeePayType(submitOrderView.getFeePayType());
                submitOrderVo.setUniqueCodes(submitOrderView.getUniqueCodes());
                submitOrderView.showProgress();
                submitOrderModel.submitOrder(submitOrderVo, this);
            }
        }
    }

    @Override
    public void onsubmitOrderSuccess(BaseDto baseDto) {
        submitOrderView.hideProgress();
        JSONObject json = baseDto.getExtrDatas(JSONObject.class);
        String outTradeNo = json.getString("outTradeNo");
        String totalFee = json.getString("totalFee");
        if (EmptyUtils.isNotEmpty(outTradeNo) && EmptyUtils.isNotEmpty(totalFee)) {
            submitOrderView.onsubmitOrderSuccess(outTradeNo, Double.parseDouble(totalFee));
        } else {
            submitOrderView.onsubmitOrderFailure("生成订单失败");
        }
    }

    @Override
    public void onsubmitOrderFailure(String msg) {
        submitOrderView.hideProgress();
        submitOrderView.onsubmitOrderFailure(msg);
    }

    @Override
    public void walletPaySuccess(String msg) {
        submitOrderView.walletPaySuccess(msg);
        submitOrderView.hideProgress();
    }

    @Override
    public void walletPayFailuer(String msg) {
        submitOrderView.walletPayFailuer(msg);
        submitOrderView.hideProgress();
    }

    @Override
    public void goAliPay(final Activity activity, final Handler handler, String orderNo, double money) {
        final AlipayTools alipayTools = new AlipayTools(Constant.AlipayConfig.partner, Constant.AlipayConfig.seller, Constant.AlipayConfig.rsaPrivate);
        String subject = "违章订单支付";
        String body = "违章订单支付";
        // String.valueOf on a double always includes a decimal point, for example 20 becomes
        // "20.0".
        String totalFee = String.valueOf(money);
        String notify_url = "https://admin.payments.example/paymentCallbackGateway/alipayCallback.jhtml";
        String payInfo = alipayTools.getOrderInfo(subject, body, totalFee, orderNo, notify_url);
        String sign = alipayTools.sign(payInfo);
        try {
            // URL-encodes the signature so reserved characters in it cannot break the key=value
            // pairs joined by &.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            submitOrderView.showMsg("支付失败");
        }
        payInfo += "&sign=\"" + sign + "\"" + "&" + alipayTools.getSignType();
        // A final copy is needed because the anonymous Runnable can only capture effectively final
        // locals, and payInfo was reassigned above.
        final String finalPayInfo = payInfo;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the user leaves the Alipay flow, which is why it runs
                // on payThread and not on the calling thread.
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(finalPayInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void goWXPay(final Activity activity, String orderNo, double payMoney) {

        final IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, Constant.WxCofig.APP_ID);
        boolean isPaySupported = wxApi.isWXAppInstalled();
        if (!isPaySupported) {
            submitOrderView.showMsg("您未安装微信客户端，请下载最新版微信客户端");
        } else if (!wxApi.isWXAppSupportAPI()) {
            submitOrderView.showMsg("请安装最新版本的微信客户端");
        } else {

            try {
                final RequestParams params = new RequestParams("https://api.mch.weixin.qq.com/pay/unifiedorder");
                params.setCharset("ISO-8859-1");
                // amount in fen
                final int money = (int) Math.round(100.0 * payMoney);
                WxCustomUtils wxpay = new WxCustomUtils(Constant.WxCofig.APP_ID, Constant.WxCofig.API_KEY, Constant.WxCofig.MCH_ID);
                String order = wxpay.genProductArgs("违章订单支付", "https://admin.payments.example/paymentCallbackGateway/weixinCallback.jhtml", orderNo, "" + money);
                // getBytes uses Android's default UTF-8, and decoding those bytes as ISO-8859-1
                // maps each byte to one char. With the ISO-8859-1 request charset set above, the
                // UTF-8 bytes of the XML, including the Chinese subject, are sent unchanged.
                byte[] xmlStringBytes = order.getBytes();
                params.setBodyContent(new String(xmlStringBytes, "ISO-8859-1"));

                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            Map<String, String> retMap = WxpayUtils.parseXml(s);
                            // Without prepay_id no payment request can be built, so nothing is
                            // stored or sent.
                            if (retMap.get("prepay_id") == null) {
                                submitOrderView.showMsg("支付失败");
                                return;
                            }
                            // The marker is written before sendReq, so it is already set when the
                            // WeChat app takes over.
                            SharedPreferencesUtil.write("sp_wx", "wx_pay_type", "illegal_pay");
                            PayReq payReq = WxpayUtils.genPayReq(retMap.get("prepay_id"));
                            wxApi.registerApp(Constant.WxCofig.APP_ID);
                            wxApi.sendReq(payReq);
                        } catch (Exception e) {
                            submitOrderView.showMsg("支付失败");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        submitOrderView.showMsg("支付失败");
                    }

                    @Override
                    public void onCancelled(CancelledException e) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            } catch (Exception e) {
                submitOrderView.showMsg("支付失败");
            }
        }
    }
}
