/*
 * Static entry points for WeChat Pay, each using a fresh WxCustomUtils made from Constant.WxCofig:
 * genProductArgs delegates the order XML, parseXml flattens the XML reply into a map, and
 * genPayReq fills and signs the PayReq that launches the client with a prepay id.
 */
package com.pellevex.anjia.wxapi;

import android.util.Xml;

import com.pellevex.anjia.Constant;
import com.tencent.mm.sdk.modelpay.PayReq;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 微信支付：统一下单、解析返回的 XML、生成调起支付的请求（使用 Constant.WxCofig）
 */
public class WxpayUtils {

    /**
     * 解析 &lt;xml&gt; 返回为键值
     */
    public static Map<String, String> parseXml(String content) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(content));
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            // Skips the root element; every other start tag stores its text, a repeated name keeps
            // the last value, and nextText throws for an element that holds child elements.
            if (event == XmlPullParser.START_TAG && !"xml".equals(parser.getName())) {
                String name = parser.getName();
                map.put(name, parser.nextText());
            }
            event = parser.next();
        }
        return map;
    }

    /**
     * 调起微信支付的请求
     */
    public static PayReq genPayReq(String prepayId) {
        WxCustomUtils utils = custom();
        PayReq req = new PayReq();
        req.appId = utils.getAppId();
        req.partnerId = utils.getMchId();
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = WxCustomUtils.genNonceStr();
        // Seconds since the epoch, as text.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // Signed under these lowercase field names, not the PayReq field names, with the same key
        // as the order.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("appid", req.appId);
        params.put("noncestr", req.nonceStr);
        params.put("package", req.packageValue);
        params.put("partnerid", req.partnerId);
        params.put("prepayid", req.prepayId);
        params.put("timestamp", req.timeStamp);
        req.sign = utils.sign(params);
        return req;
    }

    /**
     * 统一下单的 XML；totalFee 单位为分
     */
    public static String genProductArgs(String body, String notifyUrl, String outTradeNo, String totalFee) {
        return custom().genProductArgs(body, notifyUrl, outTradeNo, totalFee);
    }

    private static WxCustomUtils custom() {
        return new WxCustomUtils(Constant.WxCofig.APP_ID, Constant.WxCofig.API_KEY, Constant.WxCofig.MCH_ID);
    }
}
