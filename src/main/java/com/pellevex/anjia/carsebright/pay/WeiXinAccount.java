package com.pellevex.anjia.carsebright.pay;

/**
 * 小区物业的微信支付商户账号（与 AlipayAccount 对应）
 */
public class WeiXinAccount {
}
