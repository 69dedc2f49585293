package com.pellevex.anjia.market.dto;

/**
 * "我的订单"列表中的一件商品；评价时作为 OrderItem 传给 GoodReviewsActivity
 */
public class OrderItemDto extends OrderItem {
}
