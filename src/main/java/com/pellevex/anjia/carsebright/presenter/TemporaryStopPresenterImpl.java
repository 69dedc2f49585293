/*
 * Runs the temporary-parking payment flow for an Activity. getTemporaryStopCarMoney asks the model
 * for fees, and startPay asks it to create an order; this object is the listener for both. The two
 * onSuccess overloads tell the replies apart by argument type. An order reply triggers a backend
 * lookup of the community's payment accounts, then one of four payment routes chosen by payType.
 * The Alipay result is delivered to the caller's Handler as a Message with what = 1, not to the
 * view.
 */
package com.pellevex.anjia.carsebright.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pellevex.anjia.alipay.AlipayTools;
import com.pellevex.anjia.carsebright.model.TemporaryStopModel;
import com.pellevex.anjia.carsebright.model.TemporaryStopModelImpl;
import com.pellevex.anjia.carsebright.view.TemporaryStopView;
import com.pellevex.anjia.dto.CommunityPayWayDto;
import com.pellevex.anjia.dto.ParkingFeeDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.GetCommunityPayWayVo;
import com.pellevex.anjia.wxapi.WxCustomUtils;
import com.pellevex.anjia.wxapi.WxpayUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TemporaryStopPresenterImpl implements TemporaryStopModelImpl.OnGetTempStopMoneyListener,
        TemporaryStopPresenter, TemporaryStopModelImpl.OnCreateTempStopOrderListener {

    /**
     * The account fields are filled from the payment-account lookup and read by the WeChat and
     * Alipay branches. They are instance fields, so a value set by an earlier order stays in place
     * when a later response's type does not overwrite it.
     */
    String wx_app_id = null;
    String wx_mch_id = null;
    String wx_api_key = null;
    String ali_seller = null;
    String ali_rsa_public = null;
    String ali_rsa_private = null;
    String ali_partner = null;

    private TemporaryStopView view;
    /**
     * context creates the WeChat API object and the Alipay PayTask. mHandler receives the Alipay
     * result string.
     */
    private Activity context;
    private Handler mHandler;
    private TemporaryStopModel model;

    public TemporaryStopPresenterImpl(TemporaryStopView view, Activity context, Handler mHandler) {
        this.view = view;
        this.context = context;
        this.mHandler = mHandler;
        this.model = new TemporaryStopModelImpl();
    }

    @Override
    public void getTemporaryStopCarMoney() {
        // Progress stays visible until the model calls one of the fee listener callbacks below,
        // each of which hides it.
        view.showProgress();
        model.getTempStopMoney(this);
    }

    @Override
    public void startPay(Long parkingCarId, Integer payType) {
        view.showProgress();
        // The model echoes payType back in onSuccess(ParkingFeeDto, Integer), which picks the
        // payment route.
        model.createTempStopOrder(this, parkingCarId, payType);
    }

    @Override
    public void onSuccess(List<ParkingFeeDto> parkingFeeDtos, Date serviceTime) {
        view.hideProgress();
        view.onSuccess(parkingFeeDtos);
    }

    @Override
    public void onServerEmptyResult() {
        view.hideProgress();
        view.onServerEmptyResult();
    }

    @Override
    public void onServerError(String msg) {
        // Handles the server-error overload that carries a message: the text is shown directly.
        // The no-argument overload below uses the view's own error handling.
        view.hideProgress();
        view.showMsg(msg);
    }

    @Override
    public void onServerError() {
        view.hideProgress();
        view.onServerError();
    }

    @Override
    public void onNoEnterCar() {
        view.hideProgress();
        view.onNoEnterCar();
    }




     /*****************************************************************************
    创建临时缴费单回调
    ******************************************************************************/
    @Override
    public void onSuccess(final ParkingFeeDto parkingFeeDto, final Integer payType) {
        /*******************************************************************************
         判断待缴费用是否为0，根据小区编号获取小区第三方渠道id,secrect
         *******************************************************************************/
        if(parkingFeeDto.getUnpaidFee().compareTo(new BigDecimal(0)) <= 0){
            // A fee of zero or less ends the flow without any network call. BigDecimal.compareTo
            // ignores scale, so an unpaid fee of 0.00 counts as zero here.
            view.showMsg("您的车辆暂时还未产生停车费，无需支付");
            view.hideProgress();
        }else {
            // Posts the order's community number to the backend payment-settings endpoint to get
            // that community's WeChat and Alipay account details. The reply is parsed with
            // fastjson into a CommunityPayWayDto.
            x.http().post(HttpUtil.convertVo2Params(new GetCommunityPayWayVo(parkingFeeDto.getCommunityNum()), "https://admin.example/backstage/paymentSeting/getScret.jhtml"), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    CommunityPayWayDto communityPayWayDto = JSONObject.parseObject(result, CommunityPayWayDto.class);
                    // An empty or unparsable reply yields null. It is reported as an empty result,
                    // and onFinished hides progress.
                    if (communityPayWayDto == null) {
                        view.onServerEmptyResult();
                        return;
                    }
                    // Only codes 71104 and 71105 are acted on. Any other code reaches default, and
                    // only onFinished's hideProgress runs.
                    switch (communityPayWayDto.getCode()) {
                        case 71104:
                            view.showMsg("没有获取到小区的支付账号信息，请联系小区物业");
                            view.hideProgress();
                            break;
                        case 71105:

                            /****************************************************
                             类型：0 微信 1支付宝 2共用
                             ****************************************************/
                            CommunityPayWayDto.ExtraDatas extraDatas = communityPayWayDto.getExtrDatas();
                            // The type value decides which group of fields is overwritten. A value
                            // other than 0, 1 or 2 overwrites none, so whatever earlier calls
                            // stored is used.
                            Integer type = extraDatas.getType();

                            if (type == 2) {
                                ali_rsa_private = extraDatas.getAli_rsa_private();
                                ali_rsa_public = extraDatas.getAli_rsa_public();
                                ali_partner = extraDatas.getAli_partner();
                                ali_seller = extraDatas.getAli_seller();
                                wx_app_id = extraDatas.getWx_app_id();
                                wx_mch_id = extraDatas.getWx_mch_id();
                                wx_api_key = extraDatas.getWx_api_key();

                            } else if (type == 1) {
                                ali_rsa_private = extraDatas.getAli_rsa_private();
                                ali_rsa_public = extraDatas.getAli_rsa_public();
                                ali_partner = extraDatas.getAli_partner();
                                ali_seller = extraDatas.getAli_seller();
                            } else if (type == 0) {
                                wx_app_id = extraDatas.getWx_app_id();
                                wx_mch_id = extraDatas.getWx_mch_id();
                                wx_api_key = extraDatas.getWx_api_key();
                            }
                            /*****************************************
                            微信支付
                            ******************************************/
                            if (payType==1) {

                                // WeChat needs all three values: key, app id and merchant id. If
                                // any is missing or empty, the view is told and no request is
                                // built.
                                if (!StringUtils.hasLength(wx_api_key)
                                        || !StringUtils.hasLength(wx_app_id) || !StringUtils.hasLength(wx_mch_id)) {
                                    view.onWxConfigNull();
                                    return;
                                }
                                // The API object is created with the community's app id. It is
                                // final so the inner response callback can send the payment
                                // request through it.
                                final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, wx_app_id);
                                if (!wxApi.isWXAppInstalled()) {//判断微信是否安装
                                    view.onWxNotInstalled();
                                } else if (!wxApi.isWXAppSupportAPI()) {//判断微信是否支持微信支付
                                    view.onWxPayNotSupported();
                                } else {
                                    try {
                                        RequestParams params = new RequestParams("https://api.mch.weixin.qq.com/pay/unifiedorder");
                                        // genProductArgs' string is turned into bytes with the
                                        // platform default charset and rebuilt as ISO-8859-1. Each
                                        // byte then maps to one char, so sending with the
                                        // ISO-8859-1 charset posts the original bytes unchanged,
                                        // Chinese product text included.
                                        params.setCharset("ISO-8859-1");
                                        final String outTradeNo = parkingFeeDto.getOutTradeNo();
                                        // Converts yuan to fen for WeChat, and intValue truncates
                                        // any fraction. For example, 12.345 × 100 = 1234.5, which
                                        // is sent as "1234".
                                        int money = parkingFeeDto.getUnpaidFee().multiply(new BigDecimal(100)).intValue();
                                        WxCustomUtils wxCustomUtils = new WxCustomUtils(wx_app_id, wx_api_key, wx_mch_id);
                                        params.setBodyContent(new String(wxCustomUtils.genProductArgs("临时停车费", "https://admin.example/paymentCallbackGateway/weixinCallback.jhtml", outTradeNo, "" + money).getBytes(), "ISO-8859-1"));
                                        x.http().post(params, new Callback.CommonCallback<String>() {
                                            @Override
                                            public void onSuccess(final String result) {
                                                // Progress is hidden here and again in onFinished;
                                                // hiding twice has no further effect on the outcome.
                                                view.hideProgress();
                                                Map<String, String> retMap = null;

                                                try {
                                                    // A reply that fails to parse as XML is treated as a
                                                    // server error, and no payment request is sent.
                                                    retMap = WxpayUtils.parseXml(result);
                                                } catch (Exception e) {
                                                    view.onServerError();
                                                    return;
                                                }
                                                // Without a prepay_id there is nothing to pay
                                                // against, so the flow stops with a server error.
                                                if (retMap.get("prepay_id") == null) {
                                                    view.onServerError();
                                                    return;
                                                }
                                                // Records under "wx_pay_type" in the "sp_wx"
                                                // preferences that this WeChat payment came from the
                                                // temporary-stop flow. The write happens before the
                                                // request is handed to WeChat.
                                                SharedPreferencesUtil.write("sp_wx","wx_pay_type","temp_stop_pay");
                                                // The PayReq is built only from the prepay_id. It is
                                                // handed to the installed WeChat app through sendReq
                                                // after the app is registered.
                                                PayReq payReq = WxpayUtils.genPayReq(retMap.get("prepay_id"));
                                                wxApi.registerApp("YOUR_WX_APP_ID");
                                                wxApi.sendReq(payReq);
                                            }

                                            @Override
                                            public void onError(Throwable ex, boolean isOnCallback) {
                                                // A network failure on the WeChat order request only
                                                // hides progress; no message is shown.
                                                view.hideProgress();
                                            }

                                            @Override
                                            public void onCancelled(Callback.CancelledException cex) {
                                                view.hideProgress();
                                            }

                                            @Override
                                            public void onFinished() {
                                                view.hideProgress();
                                            }
                                        });
                                    } catch (Exception e) {
                                        // Any exception while building the request, such as from
                                        // the charset conversion or signing, ends the flow with a
                                        // server error.
                                        view.hideProgress();
                                        view.onServerError();
                                    }
                                }

                                /*****************************************
                                 支付宝支付
                                 *****************************************/
                            } else if (payType==2) {

                                // All four Alipay values must be present, or the view is told the
                                // configuration is missing and nothing is signed.
                                if (!StringUtils.hasLength(ali_partner)
                                        || !StringUtils.hasLength(ali_rsa_private) || !StringUtils.hasLength(ali_rsa_public)
                                        || !StringUtils.hasLength(ali_seller)) {
                                    view.onAliConfigNull();
                                    return;
                                }

                                AlipayTools alipayTools = new AlipayTools(ali_partner, ali_seller, ali_rsa_private);

                                // The amount is sent in yuan as a decimal string from doubleValue.
                                // For example, an unpaid fee of 12.50 becomes "12.5".
                                String order = alipayTools.getOrderInfo("示例商户", "临时停车费", String.valueOf(parkingFeeDto.getUnpaidFee().doubleValue()), parkingFeeDto.getOutTradeNo(), "https://admin.example/paymentCallbackGateway/alipayCallback.jhtml");
                                //sign
                                String sign = alipayTools.sign(order);
                                // If UTF-8 encoding fails, the unencoded signature is used.
                                try {
                                    // 仅需对sign 做URL编码
                                    sign = URLEncoder.encode(sign, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                // Builds payInfo as the order string, then &sign="<encoded
                                // signature>", then & and the sign-type part from AlipayTools.
                                final String payInfo = order + "&sign=\"" + sign + "\"&" + alipayTools.getSignType();

                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(context);
                                        // pay() blocks until the Alipay flow ends. The raw result
                                        // string is posted to mHandler with what = 1, so the
                                        // caller's Handler decides how to report it.
                                        String result = alipay.pay(payInfo, true);
                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                // 必须异步调用
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();

                                /*****************************************
                                 余额支付（包括年卡）
                                 *****************************************/
                            } else if (payType==0) {

                                // The balance route makes no payment request here; the view is
                                // told of success as soon as the order exists.
                                view.paySuccessForBalanceAndGoldCrad("使用余额支付成功");

                                /*****************************************
                                 停车卡支付
                                 *****************************************/
                            } else if (payType==5) {

                                // The parking-card route is handled the same way as balance:
                                // success is reported directly, with only the message differing.
                                view.paySuccessForBalanceAndGoldCrad("使用停车卡支付成功");
                            }
                            // A payType other than 0, 1, 2 or 5 takes no action after the account
                            // fields are stored.
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A failed lookup request shows a retry message; onFinished then hides
                    // progress as well.
                    view.showMsg("获取到小区支付账号信息异常，请稍后再试");
                    view.hideProgress();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Runs after success, error or cancel, so the lookup always ends with progress
                    // hidden, including in the default and null-result branches.
                    view.hideProgress();
                }
            });
        }
    }

    @Override
    public void onCreateOrderFail() {

    }
}
