/*
 * Pair of a voucher type code and how many vouchers of that type the user has; both read 0 when
 * unset, and 0 is also a valid type code.
 */
package com.pellevex.anjia.my.dto;

/**
 * 一类券的张数：0 洗车代金券，5 礼品券，6 商家代金券。
 */
public class VoucherCountDto {
    private int vouchersType;
    private int vouchersCount;

    public int getVouchersType() {
        return vouchersType;
    }

    public void setVouchersType(int vouchersType) {
        this.vouchersType = vouchersType;
    }

    public int getVouchersCount() {
        return vouchersCount;
    }

    public void setVouchersCount(int vouchersCount) {
        this.vouchersCount = vouchersCount;
    }
}
