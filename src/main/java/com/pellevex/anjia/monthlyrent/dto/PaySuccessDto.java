/*
 * Extends BaseDto with payment-result fields: point counts in expensedPint, remainedPoint and
 * nextLevelPoint, totalFee and balance as double, a paidDate, and several message strings. The
 * eight-argument constructor fills the first eight fields in declaration order. It leaves
 * warnMessage, voucherNumber and validDate null, so those are set only through their setters.
 */
package com.pellevex.anjia.monthlyrent.dto;

import com.pellevex.anjia.dto.BaseDto;

import java.util.Date;

public class PaySuccessDto extends BaseDto{

    private long expensedPint;

    private long remainedPoint;

    /**
     * totalFee and balance are double, so a value such as 0.1 is held as its nearest binary
     * fraction rather than exactly.
     */
    private double totalFee;

    private double balance;

    /**
     * Keeps the caller's Date object itself, so later changes to that object show through
     * getPaidDate.
     */
    private Date paidDate;

    // 下一级积分
    private long nextLevelPoint;

    private String descritionMsg;

    private String giftVoucher;

    private String warnMessage;

    private String voucherNumber;

    /**
     * Kept as a String, unlike paidDate; no format is enforced here.
     */
    private String validDate;

    public String getWarnMessage() {
        return warnMessage;
    }

    public void setWarnMessage(String warnMessage) {
        this.warnMessage = warnMessage;
    }

    public String getVoucherNumber() {
        return voucherNumber;
    }

    public void setVoucherNumber(String voucherNumber) {
        this.voucherNumber = voucherNumber;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public long getExpensedPint() {
        return expensedPint;
    }

    public void setExpensedPint(long expensedPint) {
        this.expensedPint = expensedPint;
    }

    public long getRemainedPoint() {
        return remainedPoint;
    }

    public void setRemainedPoint(long remainedPoint) {
        this.remainedPoint = remainedPoint;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public Date getPaidDate() {
        return paidDate;
    }

    public void setPaidDate(Date paidDate) {
        this.paidDate = paidDate;
    }

    public long getNextLevelPoint() {
        return nextLevelPoint;
    }

    public void setNextLevelPoint(long nextLevelPoint) {
        this.nextLevelPoint = nextLevelPoint;
    }

    public String getDescritionMsg() {
        return descritionMsg;
    }

    public void setDescritionMsg(String descritionMsg) {
        this.descritionMsg = descritionMsg;
    }

    public String getGiftVoucher() {
        return giftVoucher;
    }

    public void setGiftVoucher(String giftVoucher) {
        this.giftVoucher = giftVoucher;
    }

    public PaySuccessDto() {
    }

    /**
     * Argument order matters: the numeric parameters run long, long, double, double and then long,
     * so swapping totalFee and balance, or expensedPint and remainedPoint, still compiles.
     */
    public PaySuccessDto(long expensedPint, long remainedPoint, double totalFee, double balance, Date paidDate, long nextLevelPoint, String descritionMsg,String giftVoucher) {
        this.expensedPint = expensedPint;
        this.remainedPoint = remainedPoint;
        this.totalFee = totalFee;
        this.balance = balance;
        this.paidDate = paidDate;
        this.nextLevelPoint = nextLevelPoint;
        this.descritionMsg = descritionMsg;
        this.giftVoucher = giftVoucher;
    }
}
