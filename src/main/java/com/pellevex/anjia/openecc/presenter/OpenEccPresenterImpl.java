/*
 * Presenter for the ECC opening flow. It passes community, order and gift-package requests to
 * OpenEccModelImpl and receives the answers through the three listener interfaces it implements.
 * The constructor used decides which view is set: EccView serves the package list, OpenEccView the
 * open and pay screen. Methods that touch openEccView need the OpenEccView constructor, and
 * onSuccess(List) needs the EccView one. Payment uses the order number from a successful
 * makeEccOrder. wxPay posts a unified-order request and hands the returned prepay id to the WeChat
 * SDK. aliPay signs an order string and runs PayTask on a worker thread, reporting back through
 * the caller's Handler.
 */
package com.pellevex.anjia.openecc.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.alipay.AlipayTools;
import com.pellevex.anjia.openecc.dto.SendPackageDto;
import com.pellevex.anjia.openecc.model.OpenEccModel;
import com.pellevex.anjia.openecc.model.OpenEccModelImpl;
import com.pellevex.anjia.openecc.view.EccView;
import com.pellevex.anjia.openecc.view.OpenEccView;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.wxapi.WxCustomUtils;
import com.pellevex.anjia.wxapi.WxpayUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 开通ECC：礼包列表（EccView）、校验小区与车牌、下单，以及微信、支付宝支付（OpenEccView）。
 */
public class OpenEccPresenterImpl implements OpenEccPresenter, OpenEccModelImpl.EccModelListener,
        OpenEccModelImpl.MakeOrderListener, OpenEccModelImpl.GetSendPackageListener {
    /**
     * Used as the product text in both payment requests. Alipay gets it as both subject and body.
     */
    private static final String SUBJECT = "开通ECC服务";
    /**
     * Value of Message.what for the Alipay result posted to the caller's Handler. The handler must
     * check for this same value.
     */
    private static final int SDK_PAY_FLAG = 1;//支付宝支付结果
    /**
     * Only one of these two views is non-null, depending on the constructor.
     */
    private EccView eccView;
    private OpenEccView openEccView;
    /**
     * Each presenter has its own model. Every listener passed to it is this instance.
     */
    private OpenEccModel openEccModel = new OpenEccModelImpl();

    /**
     * For the gift package screen. openEccView stays null here, so only getSendPackage and its
     * callbacks can be used.
     */
    public OpenEccPresenterImpl(EccView eccView) {
        this.eccView = eccView;
    }

    /**
     * For the open and pay screen. eccView stays null, so onFailure falls back to this view.
     */
    public OpenEccPresenterImpl(OpenEccView openEccView) {
        this.openEccView = openEccView;
    }

    @Override
    public void getUserCommunityInfo() {
        // The matching hideProgress is done by the listener callbacks below (setOpenEccMoney,
        // alertError and the others), each of which hides it first.
        openEccView.showProgress();
        openEccModel.getUserCommunityInfo(this);
    }

    /**
     * @param integral    要支付的金额
     * @param paymentType 支付方式(0是余额支付，1是微信，2是支付宝)
     * @param pkgId       礼包id
     */
    @Override
    public void makeEccOrder(String integral, String paymentType, String pkgId) {
        openEccView.showProgress();
        // The answer arrives in onSuccess(String, String) with the trade number, or in
        // onFailure(String).
        openEccModel.makeEccOrder(this, integral, paymentType, pkgId);
    }

    @Override
    public void getSendPackage() {
        // No progress is shown. Results arrive in onSuccess(List) or onFailure, and both go to
        // eccView.
        openEccModel.getSendPackages(this);
    }

    @Override
    public void wxPay(Activity context, String orderNo) {
        // A missing app is reported before an outdated one. In either case no request is sent.
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, Constant.WxCofig.APP_ID);
        if (!wxApi.isWXAppInstalled()) {
            openEccView.showMsg("您未安装微信客户端，请下载最新版微信客户端");
        } else if (!wxApi.isWXAppSupportAPI()) {
            openEccView.showMsg("请安装最新版本的微信客户端");
        } else {
            try {
                RequestParams params = new RequestParams("https://api.mch.weixin.qq.com/pay/unifiedorder");
                params.setCharset("ISO-8859-1");
                // Converts yuan to fen: "12.5" gives 1250. intValue drops anything past two
                // decimals, so "0.015" gives 1. A null or non-numeric amount throws, and the outer
                // catch reports it as a pay failure.
                int money = new BigDecimal(openEccView.getMoney()).multiply(new BigDecimal(100)).intValue();
                WxCustomUtils wxCustomUtils = new WxCustomUtils(Constant.WxCofig.APP_ID, Constant.WxCofig.API_KEY, Constant.WxCofig.MCH_ID);
                // The XML is turned into bytes and then read back as ISO-8859-1, one char per
                // byte. Under the ISO-8859-1 charset set above, those bytes are then sent
                // unchanged.
                byte[] bytes = wxCustomUtils.genProductArgs(SUBJECT, "https://backend.example/PellevexBackstage/vipRecordInformation/vipConfirm.jhtml", orderNo, "" + money).getBytes();
                params.setBodyContent(new String(bytes, "ISO-8859-1"));
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            Map<String, String> retMap = WxpayUtils.parseXml(result);
                            // A missing prepay_id covers both error replies and replies that lack
                            // that element.
                            if (retMap.get("prepay_id") == null) {
                                openEccView.showMsg("支付失败");
                                return;
                            }
                            // Marks this payment as an ECC-opening one under key wx_pay_type in
                            // the sp_wx store. It is written before sendReq so it is in place
                            // before any pay result comes back.
                            SharedPreferencesUtil.write("sp_wx", "wx_pay_type", "open_ecc");
                            PayReq payReq = WxpayUtils.genPayReq(retMap.get("prepay_id"));
                            wxApi.registerApp(Constant.WxCofig.APP_ID);
                            wxApi.sendReq(payReq);
                        } catch (Exception e) {
                            openEccView.showMsg("支付失败");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        openEccView.showMsg("支付失败");
                    }

                    // Neither cancellation nor completion needs handling, since no progress is
                    // shown for this request.
                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } catch (Exception e) {
                // Catches failures while building the request, such as a bad amount or a charset
                // error.
                openEccView.showMsg("支付失败");
            }
        }
    }

    @Override
    public void aliPay(final Activity context, final Handler handler, String orderNo) {
        // The order string is built and signed in the app with the configured partner, seller and
        // RSA key.
        AlipayTools alipayTools = new AlipayTools(Constant.AlipayConfig.partner, Constant.AlipayConfig.seller,
                Constant.AlipayConfig.rsaPrivate);
        // Here the amount is passed as the raw getMoney() string, whereas wxPay converts it to fen
        // first.
        String orderInfo = alipayTools.getOrderInfo(SUBJECT, SUBJECT, openEccView.getMoney(), orderNo,
                "https://pay.example/paymentCallbackGateway/alipayCallback.jhtml");
        String sign = alipayTools.sign(orderInfo);
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support. If this branch is reached
            // anyway, payment stops with a message.
            e.printStackTrace();
            openEccView.showMsg("支付失败");
            return;
        }
        // The result has the form orderInfo&sign="<encoded sign>"&<sign type>, with the sign
        // inside quotes.
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + alipayTools.getSignType();
        // 必须异步调用
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The SDK pay call waits for the user to finish, which is why it runs on this new
                // thread rather than the caller's.
                String result = new PayTask(context).pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result string reaches the caller only through its handler, tagged with
                // SDK_PAY_FLAG.
                handler.sendMessage(msg);
            }
        }).start();
    }

    // 小区与车牌校验通过
    @Override
    public void setOpenEccMoney() {
        openEccView.hideProgress();
        try {
            // Shows the amount parsed from the view's own money string. A null or unparsable
            // string throws a RuntimeException, and 0 is shown instead.
            openEccView.setOpenEccMoney(Double.parseDouble(openEccView.getMoney()));
        } catch (RuntimeException e) {
            openEccView.setOpenEccMoney(0);
        }
    }

    @Override
    public void alertError(String msg) {
        openEccView.hideProgress();
        // The same text goes to both alertError and showMsg.
        openEccView.alertError(msg);
        openEccView.showMsg(msg);
    }

    @Override
    public void jumpActivity(Class transferClass, String msg) {
        openEccView.hideProgress();
        openEccView.jumpActivity(transferClass, msg);
    }

    @Override
    public void restartLogin() {
        openEccView.hideProgress();
        openEccView.restartLogin();
    }

    @Override
    public void breakOpenEcc() {
        openEccView.hideProgress();
        openEccView.breakOpenEcc();
    }

    // 下单成功
    @Override
    public void onSuccess(String outTradeNo, String msg) {
        openEccView.hideProgress();
        openEccView.setOrderNo(outTradeNo, msg);
    }

    // 下单或获取礼包失败
    @Override
    public void onFailure(String msg) {
        // eccView is set only by the EccView constructor, so it tells which screen owns this
        // presenter. Order failures and gift package failures share this method.
        if (eccView != null) {
            eccView.onFailure(msg);
        } else {
            openEccView.hideProgress();
            openEccView.showMsg(msg);
        }
    }

    // 礼包列表
    @Override
    public void onSuccess(List<SendPackageDto> dtos) {
        // Needs the EccView constructor. With the other constructor, eccView is null.
        eccView.onSuccess(dtos);
    }
}
