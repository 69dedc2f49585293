package com.pellevex.anjia.market.dto;

/**
 * 结算页的支付方式（客户端只取订单里的数组，不读其中字段）
 */
public class PaymentMethod {
}
