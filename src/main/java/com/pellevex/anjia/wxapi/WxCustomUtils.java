/*
 * Builds the unified-order body: genProductArgs puts fixed and given fields into a sorted map,
 * signs it and writes every entry, sign included, as XML elements in key order. sign and
 * genNonceStr are also used by WxpayUtils for the client pay request, with the same merchant key.
 */
package com.pellevex.anjia.wxapi;

import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * 微信统一下单请求（XML，参数按字典序以商户密钥签名）
 */
public class WxCustomUtils {

    private final String appId;
    private final String apiKey;
    private final String mchId;

    public WxCustomUtils(String appId, String apiKey, String mchId) {
        this.appId = appId;
        this.apiKey = apiKey;
        this.mchId = mchId;
    }

    /**
     * 统一下单的 XML；totalFee 单位为分
     */
    public String genProductArgs(String body, String notifyUrl, String outTradeNo, String totalFee) {
        Map<String, String> params = new TreeMap<String, String>();
        params.put("appid", appId);
        params.put("body", body);
        params.put("mch_id", mchId);
        params.put("nonce_str", genNonceStr());
        params.put("notify_url", notifyUrl);
        params.put("out_trade_no", outTradeNo);
        params.put("spbill_create_ip", "127.0.0.1");
        params.put("total_fee", totalFee);
        params.put("trade_type", "APP");
        // Signed before the sign entry exists; sign also skips any "sign" key, so signing again
        // gives the same value.
        params.put("sign", sign(params));
        StringBuilder sb = new StringBuilder("<xml>");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append("<").append(entry.getKey()).append(">").append(entry.getValue())
                    .append("</").append(entry.getKey()).append(">");
        }
        sb.append("</xml>");
        return sb.toString();
    }

    /**
     * 签名：按键名排序的 k=v&amp;… 加上 key=商户密钥，MD5 后大写
     */
    String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            // Null or empty values are left out of the signed text: an empty body is not signed
            // but is still written as <body></body>.
            if (entry.getValue() != null && entry.getValue().length() > 0 && !"sign".equals(entry.getKey())) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        // {appid=a, body=b} with key K signs the text "appid=a&body=b&key=K".
        sb.append("key=").append(apiKey);
        try {
            return MD5.getMessageDigest(sb.toString().getBytes("UTF-8")).toUpperCase();
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    String getAppId() {
        return appId;
    }

    String getMchId() {
        return mchId;
    }

    static String genNonceStr() {
        // A random 0–9999 is added to nanoTime, then hashed to 32 lowercase hex characters.
        return MD5.getMessageDigest(String.valueOf(new Random().nextInt(10000) + System.nanoTime()).getBytes());
    }
}
