/*
 * Reuses the unused-coupon page, changing only two inherited fields, which the constructor sets
 * before any view is built.
 */
package com.pellevex.anjia.my.fragments;

/**
 * 已失效的礼品券（GiftCouponActivity 的第二页）：与未使用页相同，只是按 EXPIRED 查询，券不可使用。
 */
public class HasFailureGiftCouponFragment extends NoUsedGiftCouponFragment {

    public HasFailureGiftCouponFragment() {
        status = "EXPIRED";
        canUse = false;
    }
}
