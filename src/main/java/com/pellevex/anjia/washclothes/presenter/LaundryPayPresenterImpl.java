/*
 * Runs payment for a laundry order on behalf of a LaundryPayView. goPay posts the order number and
 * payment type to the server, while goAliPay and goWXPay start payment through the Alipay and
 * WeChat SDKs. The order number sits in the static orderNo, which goPay sets and the two SDK
 * methods read, so goPay must run first or those methods send a null order number. Being static,
 * it is shared by every instance. Amounts come from view.getMoney(), and results reach the view
 * through showMsg or paySuccess.
 */
package com.pellevex.anjia.washclothes.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.alipay.AlipayTools;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.ItemsDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.washclothes.view.LaundryPayView;
import com.pellevex.anjia.wxapi.WxCustomUtils;
import com.pellevex.anjia.wxapi.WxpayUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LaundryPayPresenterImpl implements LaundryPayPresenter{


    /**
     * Screen that receives progress, messages and the success callback; set once in the
     * constructor.
     */
    private LaundryPayView view;

    static String orderNo;

    public LaundryPayPresenterImpl(LaundryPayView view){
        this.view = view;
    }

    @Override
    public void goPay(int type ,String outTradeNo) {
        // When outTradeNo has no length, nothing is sent and orderNo keeps its previous value.
        if(!StringUtils.hasLength(outTradeNo)){
            view.showMsg("支付参数有误,请稍后再试");
        }else {
            view.showProgress();
            // Stored before the request, so a later SDK payment uses this order even if the
            // request fails.
            orderNo = outTradeNo;
            // Base parameters come from an empty BaseVo; the order number and payment type are
            // then added as body fields.
            RequestParams params = HttpUtil.convertVo2Params(new BaseVo(),
                    "https://admin.laundry-pay.example/laundry/user/payOrder.jhtml");
            params.addBodyParameter("outTradeNo", outTradeNo);
            params.addBodyParameter("payType", String.valueOf(type));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    view.hideProgress();
                    BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
                    // Only code 200 counts as success; any other code shows the server's own
                    // message.
                    if(baseDto.getCode() == 200){
                        view.paySuccess();
                    }else {
                        view.showMsg(baseDto.getMsg());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // The success and error paths both hide the progress shown before the request.
                    view.hideProgress();
                    view.showMsg("连接服务器失败,请稍后再试");
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    @Override
    public void goAliPay(final Activity activity, final Handler handler) {

        // The amount is formatted with two decimals in the US locale, so "12.5" becomes "12.50"
        // with a point as separator whatever the device locale.
        AlipayTools alipayTools = new AlipayTools(Constant.AlipayConfig.partner, Constant.AlipayConfig.seller,
                Constant.AlipayConfig.rsaPrivate);
        //产品名称，产品描述，总价，订单号，回调
        String orderInfo = alipayTools.getOrderInfo("蓝湾电子-洗衣订单支付", "洗衣订单支付", String.format(Locale.US, "%.2f", Double.parseDouble(view.getMoney())),orderNo,
                "https://admin.laundry-pay.example/paymentCallbackGateway/alipayCallback.jhtml");
        //对订单做RSA 签名
        String sign = alipayTools.sign(orderInfo);
        // Only the signature is URL-encoded. A NullPointerException, such as from a null sign,
        // shows a message and stops here, while any other exception is printed and the unencoded
        // sign is used.
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            if(e instanceof NullPointerException){
                view.showMsg("支付参数错误，请稍后再试");
                return;
            }
        }
        // Joins the order info, the quoted encoded signature and the sign-type pair with
        // ampersands.
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
            + alipayTools.getSignType();

        // PayTask.pay blocks until the user finishes, so it runs on a new thread and hands the
        // result string to the caller's Handler as a message with what set to 1.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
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
    public void goWXPay(final Activity activity) {
        // WeChat must be installed and support the API before any request is built; otherwise only
        // a message is shown.
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, Constant.WxCofig.APP_ID);
        if(!wxApi.isWXAppInstalled()) {
            view.showMsg("您未安装微信客户端，请下载最新版微信客户端");
        } else if(!wxApi.isWXAppSupportAPI()) {
            view.showMsg("请安装最新版本的微信客户端");
        } else {
            try {
                RequestParams params = new RequestParams("https://api.mch.weixin.qq.com/pay/unifiedorder");
                params.setCharset("ISO-8859-1");
                // Sent in fen. "12.5" becomes 1250, and rounding turns a product such as 28.999…
                // from 0.29 into 29 instead of truncating it to 28.
                int money = (int)Math.round(Double.parseDouble(view.getMoney()) * 100);
                WxCustomUtils wxCustomUtils = new WxCustomUtils(Constant.WxCofig.APP_ID, Constant
                        .WxCofig.API_KEY, Constant.WxCofig.MCH_ID);
                // The generated arguments become bytes in the default charset and are read back as
                // ISO-8859-1, which maps each byte to one char. With the request charset also
                // ISO-8859-1, the original bytes go out unchanged.
                params.setBodyContent(new String(wxCustomUtils.genProductArgs("洗衣订单支付",
                        "https://admin.laundry-pay.example/paymentCallbackGateway/weixinCallback.jhtml",
                        orderNo,(money + "")).getBytes(), "ISO-8859-1"));
                x.http().post(params, new Callback.CommonCallback<byte[]>() {
                    @Override
                    public void onSuccess(byte[] result) {
                        // The XML reply is decoded with the device's default charset before
                        // parsing.
                        String preEntity = new String(result, Charset.defaultCharset());
                        try {
                            Map<String, String> maps = WxpayUtils.parseXml(preEntity);
                            // One specific return_msg about the appid length gets its own message;
                            // any other reply must carry a prepay_id to go on.
                            if(maps != null && maps.get("return_msg") != null && maps.get
                                    ("return_msg").equals("appid参数长度有误")){
                                view.showMsg("支付参数错误，请稍后再试");
                            }else {
                                //1.告诉微信是哪个界面调用的
                                if (maps.get("prepay_id") == null) {
                                    view.showMsg("支付失败");
                                    return;
                                }
                                SharedPreferencesUtil.write("sp_wx", "wx_pay_type", "laundry_pay");
                                // The pay request is built from the prepay_id alone. The app is
                                // then registered and the request sent.
                                PayReq request = WxpayUtils.genPayReq(maps.get("prepay_id"));
                                //2.注册并发起微信支付请求
                                wxApi.registerApp(Constant.WxCofig.APP_ID);
                                wxApi.sendReq(request);
                            }
                        } catch (Exception e) {
                            // Any parsing or SDK error ends as a plain failure message, including
                            // a null map reaching the prepay_id check.
                            view.showMsg("支付失败");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        view.showMsg("支付失败");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } catch(Exception e){
                // Catches errors raised while building the request, such as an unparseable money
                // string.
                view.showMsg("支付失败");
            }
        }
    }

    @Override
    public List<ItemsDto> getOrderItems(String laundryOrderItems) {
        // Parses the JSON array text into a list of ItemsDto.
        return JSON.parseArray(laundryOrderItems,ItemsDto.class);
    }
}
