/*
 * Drives the temporary-parking payment screen by relaying model results to the ParkPayView and
 * launching third-party payments. getCommunityPaySetting loads the pay settings and the member
 * balances, and once the settings load, setParaValue copies the Alipay and WeChat credentials into
 * this presenter's fields. goAliPay and goWXPay read those fields, so they report missing config
 * until that load has succeeded. The fee queries and order creation each show progress, call the
 * model, and hide progress in every callback before passing results or messages on.
 */
package com.pellevex.anjia.epark.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.Pay.model.PaySettingModel;
import com.pellevex.anjia.Pay.model.PaySettingModelImpl;
import com.pellevex.anjia.alipay.AlipayTools;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.model.TemporaryStopModel;
import com.pellevex.anjia.carsebright.model.TemporaryStopModelImpl;
import com.pellevex.anjia.dto.CommunityPayWayDto;
import com.pellevex.anjia.dto.ParkingFeeDto;
import com.pellevex.anjia.dto.PointsDto;
import com.pellevex.anjia.epark.view.ParkPayView;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.wxapi.WxCustomUtils;
import com.pellevex.anjia.wxapi.WxpayUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ParkPayPresenterImpl implements ParkPayPresenter {
    private ParkPayView view;
    private TemporaryStopModel model;
    private PaySettingModel payModel;

    /**
     * Credential fields stay null until setParaValue runs, and setParaValue runs only after a
     * successful pay-setting load.
     */
    private String ali_rsa_private;
    private String ali_rsa_public;
    private String ali_partner;
    private String ali_seller;
    private String wx_app_id;
    private String wx_mch_id;
    private String wx_api_key;

    public ParkPayPresenterImpl(ParkPayView view){
        this.view = view;
        this.model = new TemporaryStopModelImpl();
        this.payModel = new PaySettingModelImpl();

    }


    @Override
    public void goAliPay(final Activity activity,final Handler handler,String orderNum,double parkFee) {
        // Every Alipay value must be non-empty, otherwise the view is told and no order is built.
        if(!(StringUtils.hasLength( ali_partner)&&StringUtils.hasLength( ali_rsa_private)&&
                StringUtils.hasLength( ali_rsa_public)&&StringUtils.hasLength(ali_seller))){
            view.onAliConfigNull();
            return;
        }
        // 订单
        String subject = "临时停车支付";
        // 订单描述
        String body = "临时停车支付";
        // 订单价格
        String price = String.format(Locale.US, "%.2f", parkFee);
        AlipayTools alipayTools = new AlipayTools(ali_partner,ali_seller,ali_rsa_private);
        String orderInfo = alipayTools.getOrderInfo(subject,body,price,orderNum,
                "https://admin.parkpay.example/paymentCallbackGateway/alipayCallback.jhtml");

        // The signature covers only orderInfo, so the sign and sign_type parts appended below must
        // stay outside it.
        String sign = alipayTools.sign(orderInfo);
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
        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + alipayTools.getSignType();

        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread rather than
        // the caller's.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo,true);
                // The raw result string reaches the caller's handler as message what = 1, which is
                // where the outcome must be read.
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
    public void goWXPay(final BaseActivity activity, String orderNum, double totalPrice) {
        // All three WeChat values are required, otherwise the view's config-null callback fires
        // and nothing is sent.
        if(!(StringUtils.hasLength( wx_api_key)&&StringUtils.hasLength( wx_app_id)&&
                StringUtils.hasLength( wx_mch_id))){
            view.onWxConfigNull();
            return;
        }
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, wx_app_id);

        // 检测是否安装微信
        if (!msgApi.isWXAppInstalled()) {
            view.showMsg("您未安装微信客户端，请下载最新版微信客户端");
            return;
        }
        // 检测微信版本是否支持api
        if (!msgApi.isWXAppSupportAPI()) {
            // An outdated client only gets a message, and the else branch keeps the order request
            // from being sent.
            view.showMsg("请安装最新版本的微信客户端");
        } else {
            try {
                RequestParams params = new RequestParams(
                        "https://api.mch.weixin.qq.com/pay/unifiedorder");
                params.setCharset("ISO-8859-1");
                // The amount is converted to whole cents and rounded to absorb double error, so
                // 19.99 * 100 = 1998.999… becomes 1999.
                int price = (int) Math.round(totalPrice * 100);
                WxCustomUtils wxCustomUtils = new WxCustomUtils(wx_app_id,wx_api_key,wx_mch_id);
                byte[] buf = wxCustomUtils.genProductArgs("临时停车支付",
                        "https://admin.parkpay.example/paymentCallbackGateway/weixinCallback.jhtml",orderNum,price + "").getBytes();
                params.setBodyContent(new String(buf, "ISO-8859-1"));

                x.http().post(params, new Callback.CommonCallback<byte[]>() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        String info = new String(bytes, Charset.defaultCharset());
                        try {
                            // A parsed return_msg equal to that exact appid-length text is
                            // reported as a parameter error before the general prepay check.
                            Map<String, String> map = WxpayUtils.parseXml(info);
                            if (map != null && map.get("return_msg") != null && map.get("return_msg").equals("appid参数长度有误")) {
                                activity.showToast("支付参数错误，请稍后再试");
                                return;
                            }
                            Map<String, String> retMap = WxpayUtils.parseXml(info);
                            // Without a prepay_id no payment request can be built, so any other
                            // server rejection ends here as a failure.
                            if (retMap.get("prepay_id") == null) {
                                view.showMsg("支付失败");
                                return;
                            }
                            // Records in shared preferences which flow started this payment, and
                            // it is written before the request leaves for the WeChat client.
                            SharedPreferencesUtil.write("sp_wx", "wx_pay_type", "new_park_pay");
                            PayReq req = WxpayUtils.genPayReq(retMap.get("prepay_id"));
                            // Registers with the Constant app id, the same value setParaValue
                            // copied into wx_app_id.
                            msgApi.registerApp(Constant.WxCofig.APP_ID);
                            msgApi.sendReq(req);
                        } catch (Exception e) {
                            view.showMsg("支付失败");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        view.showMsg("支付失败");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });

            } catch (Exception e) {
                view.showMsg("支付失败");
            }
        }
    }

    @Override
    public void getCommunityPaySetting(String communityNum) {
        // Two requests run in parallel here. Only the second one's callbacks hide the progress
        // indicator, and the first one's callbacks never touch it.
        view.showProgress();
        payModel.getPaySetting("COMMUNITY", communityNum, new PaySettingModel.GetPaySettingListener() {
            @Override
            public void getPaySettingSuccess() {
                setParaValue();
            }

            @Override
            public void getPaySettingFailure(String info) {
                // A failed settings load disables every payment option in the view.
                view.allNotPay();
            }
        });

        model.getCommunityPaySetting2(communityNum, new TemporaryStopModel.GetCommunityPaySettingListener() {
            @Override
            public void getCommunityPaySettingSuccess(CommunityPayWayDto.ExtraDatas extraDatas) {
                view.hideProgress();
                // payScret is a JSON string holding balances and points, and when it is empty the
                // view receives neither.
                if(StringUtils.hasLength(extraDatas.getPayScret())){
                    JSONObject jsonObject = JSON.parseObject(extraDatas.getPayScret());
                    // fastjson's getDoubleValue yields 0 for a missing key, so absent balances
                    // show as zero.
                    double memberAccount = jsonObject.getDoubleValue("memberAccount");
                    double goldCardAccount = jsonObject.getDoubleValue("goldCardAccount");

                    view.setBalance(memberAccount, goldCardAccount);
                    List<PointsDto> pointsDtos = JSON.parseArray(jsonObject.getString("points"),PointsDto.class);
                    // Only the first points entry is passed to the view, and a null or empty list
                    // is skipped.
                    if(EmptyUtils.isNotEmpty(pointsDtos)){
                        view.setPointsDto(pointsDtos.get(0));
                    }
                }

            }

            @Override
            public void getCommunityPaySettingFailure() {
                view.hideProgress();
            }
        });

    }


    /**
     * Copies the credentials from Constant and then tells the view which options are usable. When
     * both providers are valid the view gets no call, Alipay-only calls payTrea, WeChat-only calls
     * weixin, and neither calls allNotPay.
     */
    private void setParaValue(){
        ali_rsa_private = Constant.AlipayConfig.rsaPrivate;
        ali_rsa_public = Constant.AlipayConfig.rsaPublic;
        ali_partner = Constant.AlipayConfig.partner;
        ali_seller = Constant.AlipayConfig.seller;


        wx_app_id = Constant.WxCofig.APP_ID;
        wx_mch_id = Constant.WxCofig.MCH_ID;
        wx_api_key = Constant.WxCofig.API_KEY;


        if(!(validateAliConfig(ali_rsa_private,ali_rsa_public,ali_partner,ali_seller)&&
                validateWxConfig(wx_app_id, wx_mch_id, wx_api_key))){
            if (validateAliConfig(ali_rsa_private, ali_rsa_public, ali_partner, ali_seller)) {
                view.payTrea();
            }else if(validateWxConfig(wx_app_id, wx_mch_id, wx_api_key)){
                view.weixin();
            }else{
                view.allNotPay();
            }
        }
    }

    /**
     * Returns true only when all three WeChat values are non-empty.
     */
    private boolean validateWxConfig(String app_id, String mch_id, String api_key){
        if (!(StringUtils.hasLength(app_id))
                || !(StringUtils.hasLength( mch_id))
                || !(StringUtils.hasLength( api_key))
                ) {
            return false;
        }
        return true;
    }

    /**
     * Returns true only when all four Alipay values are non-empty.
     */
    private boolean validateAliConfig(String ali_rsa_private,String ali_rsa_public,String ali_partner,String ali_seller){
        if (!(StringUtils.hasLength(ali_rsa_private))
                || !(StringUtils.hasLength(ali_rsa_public))
                || !(StringUtils.hasLength(ali_partner))
                || !(StringUtils.hasLength(ali_seller))
                ) {
            return false;
        }
        return true;
    }

    @Override
    public void createTempStopOrder(Long parkingCarId,Integer payMethod,Double parkFee,Long deductionScoreCount) {
        view.showProgress();
        // On success the view stores the out-trade number and then marks the payment done, in that
        // order. Every failure path shows a message instead.
        model.createTempStopOrder(new TemporaryStopModelImpl.OnCreateTempStopOrderListener() {
            @Override
            public void onServerEmptyResult() {
                view.hideProgress();
                view.showMsg("临时停车缴费失败,请稍后再试");
            }

            @Override
            public void onServerError(String message) {
                view.hideProgress();
                view.showMsg(message);
            }

            @Override
            public void onSuccess(ParkingFeeDto parkingFeeDto,Integer payMethod) {
                view.hideProgress();
                view.localInitInfo(parkingFeeDto.getOutTradeNo());
                view.paySuccess();
            }

            @Override
            public void onCreateOrderFail() {
                view.hideProgress();
                view.showMsg("临时停车缴费失败,请稍后再试");
            }
        },parkingCarId,payMethod,parkFee != null? String.valueOf(parkFee):null,null,deductionScoreCount == null? null : String.valueOf(deductionScoreCount));
    }

    @Override
    public void getTempStopMoney(String carNumber) {
        view.showProgress();
        model.getTempStopMoney(new TemporaryStopModelImpl.OnGetTempStopMoneyListener() {
            @Override
            public void onSuccess(List<ParkingFeeDto> parkingFeeDtos,Date serviceTime) {
                view.hideProgress();
                // Only the first fee record is shown, together with the server time from the
                // model.
                view.getTempStopMoneySuccess(parkingFeeDtos.get(0),serviceTime);
            }

            @Override
            public void onServerEmptyResult() {
                view.hideProgress();
                view.getTempStopMoneyFailure("服务器返回值为空");
            }

            @Override
            public void onServerError() {
                view.hideProgress();
                view.getTempStopMoneyFailure("获取车辆入场信息失败");
            }

            @Override
            public void onNoEnterCar() {
                view.hideProgress();
                // A car with no entry record is routed to the view's network-failure callback,
                // unlike getAllTempStopMoney, which reports it as a message.
                view.getTempStopMoneyNetWorkFailure();
            }
        },carNumber);
    }

    @Override
    public void getAllTempStopMoney() {
        view.showProgress();
        // Same model call without a car number, and the whole fee list is handed to the view.
        model.getTempStopMoney(new TemporaryStopModelImpl.OnGetTempStopMoneyListener() {
            @Override
            public void onSuccess(List<ParkingFeeDto> parkingFeeDtos, Date serviceTime) {
                view.hideProgress();
                view.getAllTempStopMoneySuccess(parkingFeeDtos);
            }

            @Override
            public void onServerEmptyResult() {
                view.hideProgress();
                view.getTempStopMoneyFailure("服务器返回值为空");
            }

            @Override
            public void onServerError() {
                view.hideProgress();
                view.getTempStopMoneyFailure("获取车辆入场信息失败");
            }

            @Override
            public void onNoEnterCar() {
                view.hideProgress();
                // Here a car with no entry record becomes a failure message instead of the
                // network-failure callback.
                view.getTempStopMoneyFailure("暂无入场车牌信息");
            }
        });
    }


}
