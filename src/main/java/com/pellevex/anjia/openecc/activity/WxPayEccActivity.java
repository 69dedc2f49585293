/*
 * Starts a WeChat Pay payment for opening the ECC service from a transparent overlay activity.
 * onCreate checks the WeChat client, converts the amount extra to hundredths, and posts a unified
 * order with a freshly generated trade number to WeChat. On a non-empty reply, makeEccOrder
 * registers the same trade number and amount with the backend. Only when the backend answers
 * 319005 does it parse the earlier WeChat reply for prepay_id and hand a PayReq to the client. The
 * money field set in onCreate is reused in makeEccOrder, and the activity finishes after sending
 * the payment request or on most failures.
 */
package com.pellevex.anjia.openecc.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.wxapi.MD5;
import com.pellevex.anjia.wxapi.WxpayUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.Random;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 开通ECC服务微信支付页面
 */
public class WxPayEccActivity extends BaseActivity{

    /**
     * The amount extra is read as a double and scaled by 100; the union id extra is optional.
     */
    public static final String EXTRA_ECC_MONEY = "ecc_money";
    public static final String EXTRA_ECC_UNIONID = "ecc_money_unionid";
    /**
     * Set in onCreate before any request; the same value goes to WeChat and to the backend.
     */
    private Integer money;//交易金额
    protected final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, Constant.WxCofig.APP_ID);//微信支付

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(WxPayEccActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
        // When the flag is true all payment steps are skipped; either way it is reset to false at
        // the end of onCreate.
        if (!Constant.WxCofig.IS_WX_LOGIN) {// false表示使用的是微信支付功能
            // Makes the content and the new root layout transparent and dims the window to 0.7
            // alpha, so the activity appears only as an overlay.
            findViewById(android.R.id.content).setBackgroundColor(Color.parseColor("#00000000"));
            RelativeLayout rl = new RelativeLayout(this);
            rl.setBackgroundColor(Color.parseColor("#00000000"));
            setContentView(rl);
            try {
                //设置背景遮罩透明度
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                wl.alpha = 0.7F;
                getWindow().setAttributes(wl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //先验证客户端是否安装了微信
            if (!wxApi.isWXAppInstalled()) {
                showToast("您未安装微信客户端，请下载最新版微信客户端");
                finish();
                return;
            }
            //判断是否支持微信支付
            boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 0x22000001;
            if (!isPaySupported) {
                showToast("请安装最新版本的微信客户端");
                finish();
                return;
            }
            // Rounding matters: 0.29 * 100 is 28.999999999999996 as a double and rounds to 29,
            // where a plain cast would give 28. A missing extra defaults to 0 and ends the
            // activity below.
            money = (int)Math.round(getIntent().getDoubleExtra(EXTRA_ECC_MONEY,0)*100);
            if (money==0){
                showToast("获取开通ECC金额失败");
                finish();
                return;
            }
            try {
                RequestParams params = new RequestParams("https://api.mch.weixin.qq.com/pay/unifiedorder");
                params.setCharset("ISO-8859-1");
                // The same trade number goes into the WeChat order here and the backend order in
                // makeEccOrder, linking the two.
                final String outTradeNo = genOutTradNo();
                final String orderInfo = WxpayUtils.genProductArgs("开通ECC服务", "https://backend.example/PellevexBackstage/vipRecordInformation/vipConfirm.jhtml", outTradeNo, ""+money);
                // ISO-8859-1 maps each byte to one char, so with the charset set above, the body
                // sent carries the same bytes as orderInfo.getBytes().
                params.setBodyContent(new String(orderInfo.getBytes(), "ISO-8859-1"));
                x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        dismissProgressDialog();
                        if (!StringUtils.hasLength(result)) {
                            showToast("微信服务器无响应，请稍后再试");
                            finish();
                        } else {
                            // The WeChat reply is passed on unparsed; makeEccOrder parses it only
                            // after the backend accepts the order.
                            makeEccOrder(outTradeNo, result);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } catch (Exception e) {
            }
        }
        // Reset after every create, so the next launch takes the payment branch unless the flag is
        // set to true again.
        Constant.WxCofig.IS_WX_LOGIN = false;
    }

    @Override
    protected void init() {

    }

    /**
     * 生产开通ECC订单
     *
     * @param outTradeNo   商户单号（通过微信支付接口，生成本地订单）
     * @param wxRetResult  微信返回的结果：（prepay_id:发起支付的预支付会话标识、app_id:申请的APPID 等）
     */
    private void makeEccOrder(String outTradeNo, String wxRetResult) {
        BaseVo vo = new BaseVo();
        RequestParams requestParams = HttpUtil.convertVo2Params(vo, "https://backend.example/ECC/openECCOrder.jhtml");
        requestParams.addBodyParameter("extrDatas.pay_choice","3");
        requestParams.addBodyParameter("extrDatas.out_trade_no",outTradeNo);
        requestParams.addBodyParameter("extrDatas.payment_type","2");
        requestParams.addBodyParameter("extrDatas.total_fee",""+money);
        // Sends the literal NotUnionId when no union id extra was passed.
        requestParams.addBodyParameter("extrDatas.unionID",getIntent().getStringExtra(EXTRA_ECC_UNIONID)==null?"NotUnionId":getIntent().getStringExtra(EXTRA_ECC_UNIONID));
        requestParams.addBodyParameter("extrDatas.subject","开通ECC服务");
        requestParams.addBodyParameter("extrDatas.chargeType","0");
        requestParams.addBodyParameter("extrDatas.pricePer","0");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                if (!StringUtils.hasLength(result)) {
                    showToast("创建ECC订单时后台没有返回数据");
                    finish();
                } else {
                    // A reply without a code makes the switch throw on null, which the catch turns
                    // into the generic error toast; an unlisted code leaves the activity open with
                    // no message.
                    String code = JSON.parseObject(result).getString("code");
                    try{
                        switch (code) {
                            case "319001":
                                showToast("请求参数缺失");
                                finish();
                                break;
                            case "319003"://已经开通了ECC，不要重复开通
                                showToast("您已经是VIP会员了");
                                finish();
                                break;
                            case "319004"://订单已存在，请勿重复提交
                                showToast("订单已存在，请勿重复提交");
                                finish();
                                break;
                            case "319002":
                                showToast("您的账号在别处登录，请重新登录");
                                // Unlike the other failures, this case does not finish the
                                // activity.
                                break;
                            case "319005"://订单创建成功，发起微信支付
                                Map<String, String> retMap = null;
                                try {
                                    retMap = WxpayUtils.parseXml(wxRetResult);
                                } catch (Exception e) {
                                }
                                // A WeChat reply that cannot be parsed or lacks prepay_id cannot
                                // start a payment, so the activity ends.
                                if (retMap == null || retMap.get("prepay_id") == null) {
                                    showToast("支付失败");
                                    finish();
                                    break;
                                }
                                // Records in shared preferences that the pending WeChat payment
                                // belongs to the ECC opening flow, before the request is sent.
                                SharedPreferencesUtil.write("sp_wx","wx_pay_type","open_ecc");
                                final PayReq payReq = WxpayUtils.genPayReq(retMap.get("prepay_id"));
                                // Registers the app id right before sending, then closes without
                                // waiting for the payment result.
                                wxApi.registerApp(Constant.WxCofig.APP_ID);
                                wxApi.sendReq(payReq);
                                finish();
                                break;
                        }
                    }catch (Exception e){
                        showToast("发生错误，请稍后再试");
                        finish();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }
    private String genOutTradNo() {
        Random r = new Random();
        // The sum is computed numerically before becoming text, so a time of 1000 plus a random 42
        // hashes the string "1042"; the MD5 digest is the trade number.
        return MD5.getMessageDigest((System.currentTimeMillis() + r.nextInt(10000)+"").getBytes());
    }
}
