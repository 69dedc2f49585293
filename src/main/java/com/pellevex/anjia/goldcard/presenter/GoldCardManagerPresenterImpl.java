/*
 * Backs three gold-card screens with one GoldCardManagerModelImpl: listing card types, redeeming
 * an exchange code, and creating and paying for a card order. Only the view field matching the
 * constructor used is set, so each method fits its screen: code redemption uses the convert view,
 * and order creation and payment use the pay view. An order is created first, and its outTradeNo
 * and totalFee then feed goAliPay or goWXPay. Alipay results return through the caller's Handler,
 * while WeChat payment is handed to the WeChat app.
 */
package com.pellevex.anjia.goldcard.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.alipay.AlipayTools;
import com.pellevex.anjia.goldcard.dto.GoldCardTypeDto;
import com.pellevex.anjia.goldcard.model.GoldCardManagerModel;
import com.pellevex.anjia.goldcard.model.GoldCardManagerModelImpl;
import com.pellevex.anjia.goldcard.view.FindGoldCardTypesView;
import com.pellevex.anjia.goldcard.view.GoldCardConvertView;
import com.pellevex.anjia.goldcard.view.GoldCardPayView;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.wxapi.WxCustomUtils;
import com.pellevex.anjia.wxapi.WxpayUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GoldCardManagerPresenterImpl implements GoldCardManagerPresenter {
    /**
     * Exactly one of these three view fields is set, by whichever constructor ran; the other two
     * stay null.
     */
    private FindGoldCardTypesView view;
    private GoldCardConvertView convertView;
    private GoldCardPayView payView;
    private GoldCardManagerModel model;

    public GoldCardManagerPresenterImpl(FindGoldCardTypesView view) {
        this.view = view;
        this.model = new GoldCardManagerModelImpl();
    }
    public GoldCardManagerPresenterImpl(GoldCardConvertView convertView) {
        this.convertView = convertView;
        this.model = new GoldCardManagerModelImpl();
    }
    public GoldCardManagerPresenterImpl(GoldCardPayView payView) {
        this.payView = payView;
        this.model = new GoldCardManagerModelImpl();
    }

    @Override
    public void findGoldCardTypes() {
        model.findGoldCardTypes(new GoldCardManagerModel.FindGoldCardTypesListener() {
            @Override
            public void findCardTypesSuccess(List<GoldCardTypeDto> dtos) {
                // Prefers the convert view when it is set and otherwise reports to the list view,
                // so both the list-screen and redeem-screen constructors can use this method.
                if (convertView != null) {
                    convertView.findGoldCardTypesSuccess(dtos);
                } else {
                    view.findGoldCardTypesSuccess(dtos);
                }
            }

            @Override
            public void findCardTypesFailure(String msg) {
                if (convertView != null) {
                    convertView.findGoldCardTypesFailure(msg);
                } else {
                    view.findGoldCardTypesFailure(msg);
                }
            }
        });
    }

    @Override
    public void exchangeGoldCardCode(String exchangeCode) {
        // Progress is shown before the request, and both callbacks hide it before reporting, so it
        // closes on success and failure alike.
        convertView.showProgress();
        model.exchangeGoldCardCode(new GoldCardManagerModel.ExchangeGoldCardCodeListener() {
            @Override
            public void exchangeGoldCardCodeSuccess(GoldCardTypeDto result) {
                convertView.hideProgress();
                convertView.exchangeGoldCardCodeSuccess(result);
            }

            @Override
            public void exchangeGoldCardCodeFailure(String msg) {
                convertView.hideProgress();
                convertView.showMsg(msg);
            }
        }, exchangeCode);
    }

    @Override
    public void genGoldCardOrder(String typeNum, String payType) {
        // Each callback hides progress before showing either the new order or the error message.
        payView.showProgress();
        model.genGoldCardOrder(new GoldCardManagerModel.GenGoldCardOrderListener() {
            @Override
            public void genGoldCardOrderSuccess(String outTradeNo, double totalFee) {
                payView.hideProgress();
                payView.genGoldCardOrderSuccess(outTradeNo, totalFee);
            }

            @Override
            public void genGoldCardOrderFailure(String msg) {
                payView.hideProgress();
                payView.showMsg(msg);
            }
        }, typeNum, payType);
    }

    @Override
    public void goAliPay(final Activity activity, final Handler mHandler, String outTradeNo, double totalFee) {
        // Builds the Alipay order string from the configured partner, seller and key. The amount
        // is String.valueOf(totalFee), so 12.5 becomes "12.5" and 10 becomes "10.0".
        AlipayTools ali = new AlipayTools(Constant.AlipayConfig.partner, Constant.AlipayConfig.seller,
                Constant.AlipayConfig.rsaPrivate);
        String orderInfo = ali.getOrderInfo("停车卡订单支付", "停车卡订单支付", String.valueOf(totalFee),
                outTradeNo, "https://pay-gateway.example/paymentCallbackGateway/alipayCallback.jhtml");
        String sign = ali.sign(orderInfo);
        try {
            // The signature is URL-encoded as UTF-8 before it is joined in. If encoding throws, a
            // parameter error is shown and no payment starts.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            payView.showMsg("支付参数错误，请稍后再试");
            return;
        }
        // Produces orderInfo, then &sign="<encoded signature>", then & followed by the sign type
        // part.
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + ali.getSignType();
        // PayTask.pay runs the Alipay flow and returns its result string, so it runs on a new
        // thread. The result reaches mHandler with what = 1, for the caller to handle on the
        // handler's thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(payInfo, true);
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
    public void goWXPay(Activity activity, String outTradeNo, double totalFee) {
        // WeChat must be installed and must support the API before any network call is made;
        // either failure shows a message and returns.
        final IWXAPI api = WXAPIFactory.createWXAPI(activity, Constant.WxCofig.APP_ID);

        if (!api.isWXAppInstalled()) {
            payView.showMsg("您未安装微信客户端，请下载最新版微信客户端");
            return;
        } else if (!api.isWXAppSupportAPI()) {
            payView.showMsg("请安装最新版本的微信客户端");
            return;
        }
        try {
            RequestParams params = new RequestParams("https://api.mch.weixin.qq.com/pay/unifiedorder");
            // The body bytes come from the platform default charset and are reread as ISO-8859-1,
            // which maps each byte to one char and matches the charset set on params.
            params.setCharset("ISO-8859-1");
            // Converts yuan to integer fen with rounding, not truncation. For example, 0.29 * 100
            // is 28.999999999999996, which rounds to 29, whereas a plain cast would give 28.
            int money = (int) Math.round(totalFee * 100); // 乘一百转整
            WxCustomUtils msgApi = new WxCustomUtils(Constant.WxCofig.APP_ID, Constant.WxCofig.API_KEY,
                    Constant.WxCofig.MCH_ID);

            byte[] buf = msgApi.genProductArgs("停车卡订单支付",
                    "https://pay-gateway.example/paymentCallbackGateway/weixinCallback.jhtml", outTradeNo, money + "").getBytes();
            String entity = new String(buf, "ISO-8859-1");
            params.setBodyContent(entity);

            x.http().post(params, new Callback.CommonCallback<byte[]>() {
                // Cancellation and finish do nothing, so a cancelled request shows no message to
                // the user.
                @Override
                public void onCancelled(CancelledException arg0) {
                }

                @Override
                public void onError(Throwable t, boolean arg1) {
                    // 支付失败
                    payView.showMsg("支付失败");
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onSuccess(byte[] result) {
                    String responseContent = new String(result, Charset.defaultCharset());
                    try {
                        Map<String, String> param = WxpayUtils.parseXml(responseContent); // 获取返回的数据
                        // This one return_msg gets a parameter-error message; any other response
                        // falls through to the prepay_id check.
                        if (param != null && null != param.get("return_msg") && param.get("return_msg").equals("appid参数长度有误")) {
                            payView.showMsg("支付参数错误，请稍后再试");
                            return;
                        }
                        Map<String, String> retMap = WxpayUtils.parseXml(responseContent); // 获取返回的数据
                        // Without a prepay_id there is no prepaid order for WeChat to pay, so a
                        // failure is shown.
                        if (retMap.get("prepay_id") == null) {
                            payView.showMsg("支付失败");
                            return;
                        }
                        // Written before sendReq, so the key already holds gold_card_pay by the
                        // time the WeChat app is opened.
                        SharedPreferencesUtil.write("sp_wx", "wx_pay_type", "gold_card_pay");
                        PayReq req = WxpayUtils.genPayReq(retMap.get("prepay_id"));
                        // Registers the app id with the API before sending the pay request to the
                        // WeChat app.
                        api.registerApp(Constant.WxCofig.APP_ID);
                        api.sendReq(req);// 支付
                    } catch (Exception e) {
                        payView.showMsg("支付失败");
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while building or posting the request, such as in genProductArgs or
            // the charset conversion, shows the same failure message.
            payView.showMsg("支付失败");
        }
    }
}
