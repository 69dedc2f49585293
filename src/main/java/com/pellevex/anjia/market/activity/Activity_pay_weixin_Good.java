/*
 * Runs WeChat Pay for one product. init creates and registers the WeChat API object, and a
 * subclass fills the four order fields. GetPrepayIdTask then posts a unified-order request off the
 * UI thread and parses the XML reply into a map. On the UI thread, it builds a PayReq from the
 * returned prepay_id and sends it to the WeChat client. init must have run before the task
 * finishes, because onPostExecute uses wxApi.
 */
package com.pellevex.anjia.market.activity;

import android.os.AsyncTask;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.wxapi.WxpayUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

/**
 * 商品的微信支付：子类填好 commodityName、out_trade_no、notify_url、price（分）后执行
 * GetPrepayIdTask，向微信统一下单取得 prepay_id 后调起微信支付。
 */
public abstract class Activity_pay_weixin_Good extends BaseActivity {

    /** 商品名称及描述 */
    protected String commodityName;
    /** 商户订单号 */
    protected String out_trade_no;
    /** 支付成功后的回调地址 */
    protected String notify_url;
    /** 订单总金额（分） */
    protected String price;
    protected IWXAPI wxApi;

    @Override
    protected void init() {
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp(Constant.WxCofig.APP_ID);
    }

    /**
     * 统一下单并调起微信支付
     */
    public class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {

        @Override
        protected void onPreExecute() {
            showProgressDialog("正在获取订单信息...");
        }

        @Override
        protected Map<String, String> doInBackground(Void... voids) {
            try {
                RequestParams params = new RequestParams("https://api.mch.weixin.qq.com/pay/unifiedorder");
                params.setCharset("ISO-8859-1");
                String args = WxpayUtils.genProductArgs(commodityName, notify_url, out_trade_no, price);
                // The default-charset bytes are read back as ISO-8859-1, which maps each byte to
                // exactly one char, so encoding this body as ISO-8859-1 again gives the same
                // bytes.
                params.setBodyContent(new String(args.getBytes(), "ISO-8859-1"));
                String result = x.http().postSync(params, String.class);
                return WxpayUtils.parseXml(result);
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            // Dismissed first so the dialog closes on every path below, including the early
            // returns.
            dismissProgressDialog();
            if (result == null || result.get("prepay_id") == null) {
                showToast("获取订单信息失败，请稍后再试");
                return;
            }
            // This check runs after the order is created, so without the client the unified-order
            // call has already been made.
            if (!wxApi.isWXAppInstalled()) {
                showToast("您未安装微信客户端，请下载最新版微信客户端");
                return;
            }
            PayReq payReq = WxpayUtils.genPayReq(result.get("prepay_id"));
            wxApi.sendReq(payReq);
        }
    }
}
