/*
 * Drives payment of monthly parking rent. parkRateService validates the plate and community
 * number, queries the rate, and on success loads the community's pay setting. setParaValue then
 * copies the Alipay and WeChat credentials from Constant and tells the view which channel lacks
 * configuration. createMonthlyPayOrder sends the order through MonthlyModelImpl with this object
 * as listener. onSuccessMsg then branches on the selector: 1 requests a WeChat prepay id and sends
 * a PayReq, 2 signs an Alipay order and runs PayTask on a new thread, and any other value is
 * judged by its code. The credential fields are filled only by setParaValue, so until a
 * pay-setting load succeeds they are null and onSuccessMsg reports missing configuration instead
 * of paying.
 */
package com.pellevex.anjia.carsebright.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.pellevex.anjia.Pay.model.PaySettingModel;
import com.pellevex.anjia.Pay.model.PaySettingModelImpl;
import com.pellevex.anjia.alipay.AlipayTools;
import com.pellevex.anjia.carsebright.dto.ParkRateServiceDto;
import com.pellevex.anjia.carsebright.model.MonthlyModel;
import com.pellevex.anjia.carsebright.model.MonthlyModelImpl;
import com.pellevex.anjia.carsebright.view.MonthlyRentView;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.CreateMonthlyPayOrderVo;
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

public class MonthlyRentPresenterImpl implements MonthlyRentPresenter, MonthlyModelImpl.CreateMonthlyPayListener {

    private MonthlyRentView monthlyRentView;

    private MonthlyModel monthlyModel;

    /**
     * These credential fields stay null until setParaValue runs; onSuccessMsg reads them.
     */
    private String ali_rsa_private;
    private String ali_rsa_public;
    private String ali_partner;
    private String ali_seller;

    private String wx_app_id;
    private String wx_mch_id;
    private String wx_api_key;

    /**
     * The Activity is used both to create the WeChat API object and to build the Alipay PayTask.
     */
    private Activity context;

    /**
     * Receives the Alipay result as a Message whose what is 1 and whose obj is the result string.
     */
    private Handler mHandler;

    private PaySettingModel model;

    public MonthlyRentPresenterImpl(MonthlyRentView monthlyRentView, Activity activity, Handler mHandler) {
        this.monthlyRentView = monthlyRentView;
        monthlyModel = new MonthlyModelImpl();

        this.context = activity;
        this.mHandler = mHandler;
        model = new PaySettingModelImpl();
    }

    @Override
    public void parkRateService(String licensePlateNumber, String oldCommunityNumber) {
        // Both checks run before showProgress, so these early failures neither show nor hide the
        // progress indicator.
        if (!StringUtils.hasLength(licensePlateNumber)) {
            monthlyRentView.parkRateServiceFailure("车牌号信息有误,无法查询价格");
        } else if (!StringUtils.hasLength(oldCommunityNumber)) {
            monthlyRentView.parkRateServiceFailure("小区编号信息有误,无法查询价格");
        } else {
            monthlyRentView.showProgress();
            monthlyModel.parkRateService(new MonthlyModel.ParkRateServiceListener() {
                @Override
                public void onErrMsg(int code) {
                    monthlyRentView.hideProgress();
                    monthlyRentView.onErrorMsg(code);
                    // Reports the failure state with an empty message after the error code has
                    // already been passed to the view.
                    monthlyRentView.parkRateServiceFailure("");
                }

                @Override
                public void parkRateServiceSuccess(ParkRateServiceDto parkRateServiceDto) {
                    monthlyRentView.hideProgress();
                    if (parkRateServiceDto == null) {
                        monthlyRentView.parkRateServiceFailure("服务端未返回月租车信息,无法完成支付");
                    } else {
                        // Loads the community's pay setting with type "COMMUNITY". The call is
                        // asynchronous, so the rate is passed to the view on the next statement,
                        // possibly before setParaValue has run.
                        model.getPaySetting("COMMUNITY", oldCommunityNumber, new PaySettingModel.GetPaySettingListener() {
                            @Override
                            public void getPaySettingSuccess() {

                                setParaValue();
                            }

                            @Override
                            public void getPaySettingFailure(String msg) {
                                // If the pay setting cannot be loaded, the credentials are never
                                // copied and the view is told that no channel can pay.
                                monthlyRentView.allNotPay();
                            }
                        });

                        monthlyRentView.parkRateServiceSuccess(parkRateServiceDto);
                    }
                }

                @Override
                public void parkRateServiceFailure(String msg) {
                    monthlyRentView.hideProgress();
                    monthlyRentView.parkRateServiceFailure(msg);
                }
            }, licensePlateNumber, oldCommunityNumber);
        }
    }

    @Override
    public void createMonthlyPayOrder(CreateMonthlyPayOrderVo createMonthlyPayOrderVo, int aliPay) {
        monthlyRentView.showProgress();
        // The fee pay type always comes from the view and replaces any value already on the order
        // object.
        createMonthlyPayOrderVo.setFeePayType(monthlyRentView.getFeePayType());
        // This presenter is the listener. onSuccessMsg branches on the isAliPay value the model
        // reports back, not on this argument directly.
        monthlyModel.createMonthlyPayOrder(createMonthlyPayOrderVo, this, aliPay);
    }

    /**
     * Copies the current static Constant values into fields, so later checks and payments use this
     * snapshot.
     */
    private void setParaValue() {
        ali_rsa_private = com.pellevex.anjia.Constant.AlipayConfig.rsaPrivate;
        ali_rsa_public = com.pellevex.anjia.Constant.AlipayConfig.rsaPublic;
        ali_partner = com.pellevex.anjia.Constant.AlipayConfig.partner;
        ali_seller = com.pellevex.anjia.Constant.AlipayConfig.seller;

        wx_app_id = com.pellevex.anjia.Constant.WxCofig.APP_ID;
        wx_mch_id = com.pellevex.anjia.Constant.WxCofig.MCH_ID;
        wx_api_key = com.pellevex.anjia.Constant.WxCofig.API_KEY;

        // The two checks are independent, so payTrea and weixin can both be called when neither
        // channel is configured.
        if (!validateAliConfig(ali_rsa_private, ali_rsa_public, ali_partner, ali_seller)) {
            monthlyRentView.payTrea();
        }
        if (!validateWxConfig(wx_app_id, wx_mch_id, wx_api_key)) {
            monthlyRentView.weixin();
        }

    }

    /**
     * 验证微信配置是否为空
     */
    private boolean validateWxConfig(String appId, String mchId, String apiKey) {
        return StringUtils.hasLength(appId) && StringUtils.hasLength(mchId) && StringUtils.hasLength(apiKey);
    }

    /**
     * 验证支付宝配置是否为空
     */
    private boolean validateAliConfig(String ali_rsa_private, String ali_rsa_public, String ali_partner, String ali_seller) {
        return StringUtils.hasLength(ali_rsa_private) && StringUtils.hasLength(ali_rsa_public)
                && StringUtils.hasLength(ali_partner) && StringUtils.hasLength(ali_seller);
    }

    /**
     * Both error callbacks hide progress before forwarding to the view.
     */
    @Override
    public void onErrorMsg(int code, String string) {
        monthlyRentView.hideProgress();
        monthlyRentView.onErrorMsg(code, string);
    }

    @Override
    public void onErrorMsg(int code) {
        monthlyRentView.hideProgress();
        monthlyRentView.onErrorMsg(code);
    }

    @Override
    public void onSuccessMsg(final CreateMonthlyPayOrderVo vo, int isAliPay, final int code, String remark) {
        // The view receives the trade number first, on every branch, including the early returns
        // below.
        monthlyRentView.localInitInfo(vo.getOut_trade_no());
        monthlyRentView.hideProgress();
        // A value of 1 selects WeChat Pay, 2 selects Alipay, and any other value is handled only
        // by its result code.
        if (isAliPay == 1) {
            if (!StringUtils.hasLength(wx_api_key) || !StringUtils.hasLength(wx_app_id) || !StringUtils.hasLength(wx_mch_id)) {
                monthlyRentView.onWxConfigNull();
                return;
            }
            // Checks that WeChat is installed, then that it supports the API. Each failure returns
            // before any network request is made.
            final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, wx_app_id);
            if (!wxApi.isWXAppInstalled()) {
                monthlyRentView.onWxNotInstalled();
                return;
            } else if (!wxApi.isWXAppSupportAPI()) {
                monthlyRentView.onWxPayNotSupported();
                return;
            }
            try {
                RequestParams params = new RequestParams("https://api.mch.weixin.qq.com/pay/unifiedorder");
                params.setCharset("ISO-8859-1");

				/* 商品说明 */
				String body = "月租车缴费";
                String notify_url = "https://pay.example/paymentCallbackGateway/weixinCallback.jhtml";
                /* 价格 ，单位：分*/
                int price = (int) Math.round(vo.getAmount() * 100);
                WxCustomUtils wxCustomUtils = new WxCustomUtils(wx_app_id, wx_api_key, wx_mch_id);
                // 生成预付单参数
                String entity = wxCustomUtils.genProductArgs(body, notify_url, vo.getOut_trade_no(), price + "");
                // Decoding the entity's default-charset bytes as ISO-8859-1 maps each byte to one
                // char. Because the request charset is also ISO-8859-1, the same bytes are sent
                // unchanged.
                params.setBodyContent(new String(entity.getBytes(), "ISO-8859-1"));
                x.http().post(params, new Callback.CommonCallback<byte[]>() {
                    @Override
                    public void onSuccess(byte[] result) {
                        monthlyRentView.hideProgress();
                        // 创建微信预付单：成功
                        String r = new String(result, Charset.defaultCharset());
                        Map<String, String> retMap = null;
                        try {
                            Map<String, String> returnMap = WxpayUtils.parseXml(r);
                            // One specific return_msg value gets its own message. Any other
                            // response is parsed again and checked for a prepay_id.
                            if (returnMap != null && returnMap.get("return_msg") != null && returnMap.get("return_msg").equals("appid参数长度有误")) {
                                monthlyRentView.showMsg("支付参数错误，请稍后再试");
                            } else {
                                retMap = WxpayUtils.parseXml(r);
                                // Without a prepay_id no payment request is sent, and the user
                                // sees a generic failure.
                                if (retMap.get("prepay_id") == null) {
                                    monthlyRentView.showMsg("支付失败");
                                    return;
                                }
                                // Records "monthly_recharge" under sp_wx/wx_pay_type before the
                                // WeChat request is sent.
                                SharedPreferencesUtil.write("sp_wx", "wx_pay_type", "monthly_recharge");
                                PayReq payReq = WxpayUtils.genPayReq(retMap.get("prepay_id"));
                                // Registers with Constant's APP_ID read directly, not with the
                                // wx_app_id snapshot.
                                wxApi.registerApp(com.pellevex.anjia.Constant.WxCofig.APP_ID);
                                wxApi.sendReq(payReq);
                            }
                        } catch (Exception e) {
                            // Any exception while parsing the response or sending the request ends
                            // in the same generic failure message.
                            monthlyRentView.showMsg("支付失败");
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        monthlyRentView.showMsg("支付失败");
                        monthlyRentView.hideProgress();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        monthlyRentView.hideProgress();
                    }

                    @Override
                    public void onFinished() {
                        // onFinished also hides progress, so progress ends even if another
                        // callback already hid it.
                        monthlyRentView.hideProgress();
                    }
                });
            } catch (Exception e) {
                // An exception while building the request, such as one from entity encoding, is
                // reported as a server error.
                monthlyRentView.hideProgress();
                monthlyRentView.onServerError();
            }
        } else if (isAliPay == 2) {
            if (!StringUtils.hasLength(ali_partner) || !StringUtils.hasLength(ali_rsa_private)
                    || !StringUtils.hasLength(ali_rsa_public) || !StringUtils.hasLength(ali_seller)) {
                monthlyRentView.onAliConfigNull();
                return;
            }
            String info, notifyUrl;
            info = "月租车缴费";
            notifyUrl = "https://pay.example/paymentCallbackGateway/alipayCallback.jhtml";
            final AlipayTools alipayTools = new AlipayTools(ali_partner, ali_seller, ali_rsa_private);
            // Alipay receives the amount in yuan as a decimal string, for example "25.5", unlike
            // WeChat's integer fen.
            String orderInfo = alipayTools.getOrderInfo("示例公司-月租车缴费", info, String.valueOf(vo.getAmount().doubleValue()),
                    vo.getOut_trade_no(), notifyUrl);
            String sign = alipayTools.sign(orderInfo);
            try {
                // The signature is URL-encoded as UTF-8; if encoding fails, the user sees a
                // parameter error and no payment starts.
                sign = URLEncoder.encode(sign, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                monthlyRentView.showMsg("支付参数错误，请稍后再试");
                return;
            }
            // Builds orderInfo, then &sign="<encoded sign>", then & followed by the sign-type
            // fragment from AlipayTools.
            final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + alipayTools.getSignType();
            // PayTask.pay runs on a new thread, and its result returns to the caller only through
            // mHandler.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(context);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(payInfo, true);

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // 在子线程中调用支付，结果通过 mHandler 回传
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            // Only code 71005 is reported as paySuccess; any other code is forwarded to
            // onErrorMsg.
            if (code == 71005) {
                monthlyRentView.paySuccess();
            } else {
                monthlyRentView.onErrorMsg(code);
            }
        }

    }
}
