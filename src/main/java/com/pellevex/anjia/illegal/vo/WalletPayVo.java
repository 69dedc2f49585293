/*
 * Payment request holding a trade number and a total fee. The no-argument constructor leaves them
 * null and 0 so that setters can fill them in later.
 */
package com.pellevex.anjia.illegal.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 钱包支付
 */
public class WalletPayVo extends BaseVo {
    private String outTradeNo;
    private double totalFee;

    public WalletPayVo() {
    }

    public WalletPayVo(String outTradeNo, double totalFee) {
        this.outTradeNo = outTradeNo;
        this.totalFee = totalFee;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

}
