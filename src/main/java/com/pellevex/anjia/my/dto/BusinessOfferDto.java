/*
 * Serializable bean for a business's offer: the discount, optional card and wallet balances, and a
 * nested list of usable vouchers. The outer class and the nested voucher class both implement
 * Serializable with fixed version ids, so the whole object can be written out as long as the List
 * implementation assigned to vouchers is serializable too.
 */
package com.pellevex.anjia.my.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 商家优惠（viewOffers.jhtml）：优惠金额与说明、停车卡与钱包余额（可能为空），以及可用的商家代金券。
 * 整个对象与代金券列表作为 extra 传给选择代金券的页面，所以都可序列化。
 */
public class BusinessOfferDto implements Serializable {
    /**
     * Fixed at 1 so serialized copies stay readable after compatible field changes; change it only
     * when older forms must be rejected.
     */
    private static final long serialVersionUID = 1L;

    private String businessName;
    private double discountAmount;
    private String discountDescription;
    /**
     * Boxed Double so that null (no balance given) differs from a zero balance; auto-unboxing a
     * null throws NullPointerException.
     */
    private Double parkingCardBalance;
    private Double walletBalance;
    /**
     * Starts as an empty ArrayList, so callers can iterate without a null check unless setVouchers
     * later stores null.
     */
    private List<OfferVoucherDto> vouchers = new ArrayList<>();

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getDiscountDescription() {
        return discountDescription;
    }

    public void setDiscountDescription(String discountDescription) {
        this.discountDescription = discountDescription;
    }

    public Double getParkingCardBalance() {
        return parkingCardBalance;
    }

    public void setParkingCardBalance(Double parkingCardBalance) {
        this.parkingCardBalance = parkingCardBalance;
    }

    public Double getWalletBalance() {
        return walletBalance;
    }

    public void setWalletBalance(Double walletBalance) {
        this.walletBalance = walletBalance;
    }

    public List<OfferVoucherDto> getVouchers() {
        return vouchers;
    }

    /**
     * Stores the given list by reference, not a copy; passing null undoes the empty-list default.
     */
    public void setVouchers(List<OfferVoucherDto> vouchers) {
        this.vouchers = vouchers;
    }

    /**
     * 一张可用的代金券。useAmount 为空表示不限消费金额。
     */
    public static class OfferVoucherDto implements Serializable {
        /**
         * Needed separately from the outer id because each Serializable class carries its own
         * version.
         */
        private static final long serialVersionUID = 1L;

        private Long id;
        /**
         * Boxed so that null can be told apart from 0; unboxing it in a comparison throws when it
         * is null.
         */
        private Double useAmount;
        private double vouchersMoney;
        private String vouchersName;
        /**
         * Null when unset; the same Date object is stored and returned.
         */
        private Date effectiveEndDate;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public Double getUseAmount() {
            return useAmount;
        }

        public void setUseAmount(Double useAmount) {
            this.useAmount = useAmount;
        }

        public double getVouchersMoney() {
            return vouchersMoney;
        }

        public void setVouchersMoney(double vouchersMoney) {
            this.vouchersMoney = vouchersMoney;
        }

        public String getVouchersName() {
            return vouchersName;
        }

        public void setVouchersName(String vouchersName) {
            this.vouchersName = vouchersName;
        }

        public Date getEffectiveEndDate() {
            return effectiveEndDate;
        }

        public void setEffectiveEndDate(Date effectiveEndDate) {
            this.effectiveEndDate = effectiveEndDate;
        }
    }
}
