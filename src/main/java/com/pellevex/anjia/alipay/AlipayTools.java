/*
 * Builds the order string for an Alipay mobile payment request and signs text with an RSA private
 * key given as Base64 PKCS8. The partner, seller and key are fixed per instance. getSignType
 * supplies the sign_type parameter that goes with a signature made by sign.
 */
package com.pellevex.anjia.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单串与签名（RSA，SHA1withRSA，PKCS8 私钥）
 */
public class AlipayTools {

    private final String partner;
    private final String seller;
    private final String rsaPrivate;

    public AlipayTools(String partner, String seller, String rsaPrivate) {
        this.partner = partner;
        this.seller = seller;
        this.rsaPrivate = rsaPrivate;
    }

    /**
     * 订单信息
     */
    public String getOrderInfo(String subject, String body, String price, String outTradeNo, String notifyUrl) {
        // Each value is wrapped in double quotes and the pairs are joined with '&' in a fixed
        // order. Values are not escaped, so a value containing a quote changes the string.
        StringBuilder sb = new StringBuilder();
        sb.append("partner=\"").append(partner).append("\"");
        sb.append("&seller_id=\"").append(seller).append("\"");
        sb.append("&out_trade_no=\"").append(outTradeNo).append("\"");
        sb.append("&subject=\"").append(subject).append("\"");
        sb.append("&body=\"").append(body).append("\"");
        sb.append("&total_fee=\"").append(price).append("\"");
        sb.append("&notify_url=\"").append(notifyUrl).append("\"");
        sb.append("&service=\"mobile.securitypay.pay\"");
        sb.append("&payment_type=\"1\"");
        sb.append("&_input_charset=\"utf-8\"");
        sb.append("&it_b_pay=\"30m\"");
        sb.append("&return_url=\"m.alipay.com\"");
        return sb.toString();
    }

    /**
     * 签名；私钥无效时返回 null
     */
    public String sign(String content) {
        try {
            // Any failure, whether bad Base64, an invalid key or a missing algorithm, is caught
            // below and becomes null.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(rsaPrivate, Base64.DEFAULT));
            PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(privateKey);
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 signature on a single line with no newline characters.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getSignType() {
        return "sign_type=\"RSA\"";
    }
}
