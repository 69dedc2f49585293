/*
 * Holds one payment record of an installment plan, parsed by JSON.parseArray in
 * LockInstallmentRepeatAdapter from a plan's fundsRecord text. That adapter sums the amount of
 * each record whose payStatus is 1. PayLockAdapter shows currentPeriod and amount for each row.
 * The isSelect and isWaitPay fields are marked client-only, so they carry view state alongside the
 * server's fields.
 */
package com.pellevex.anjia.lock.installment.dto;

import com.pellevex.anjia.dto.BaseDto;

import java.util.Date;

public class FundsRecordDto extends BaseDto implements java.io.Serializable {
    //资金流水编号
    private String fundsNo;
    //当前期数
    private int currentPeriod;
    //总期数
    private int totalPeriods;
    /**
     * Only 1 counts as paid when the repeat adapter totals amounts; records with any other value
     * are left out.
     */
    private int payStatus; //付款状态	1 已付款 2 未付款
    //逾期罚款
    private String overdueFine;
    //成功赚取的积分
    private int rewardPoint;
    /**
     * Kept as text and parsed into a BigDecimal where it is totalled, so it must be numeric text
     * there.
     */
    private String amount;//金额
    private int deadlineStatus;
    private Date paidDate;
    private Date payDeadline;
    /**
     * Boxed, so an absent value stays null, unlike the int fields, which default to 0.
     */
    private Integer payType;//支付类型 0未选择  1每期代扣  2扫码支付 3微信委托代扣
    private Integer refundStatus;//退款状态 0 初始状态 1申请中 2 退款成功
    private int fundsType;//0：首期，1：分期，2：违约金
    private String typeNum;
    private int isShow;//是否显示，显示的是未付款的第一条记录
    private int isSelect;//显示选中的，只存在于客户端
    /**
     * Its accessors are isWaitPay and setWaitPay, so the bean property is named waitPay, not
     * isWaitPay.
     */
    private boolean isWaitPay;//当前期数是否是当前等待缴纳的项，只存在于客户端

    public String getTypeNum() {
        return typeNum;
    }

    public void setTypeNum(String typeNum) {
        this.typeNum = typeNum;
    }

    public int getFundsType() {
        return fundsType;
    }

    public void setFundsType(int fundsType) {
        this.fundsType = fundsType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public Date getPaidDate() {
        return paidDate;
    }

    public void setPaidDate(Date paidDate) {
        this.paidDate = paidDate;
    }

    public Date getPayDeadline() {
        return payDeadline;
    }

    public void setPayDeadline(Date payDeadline) {
        this.payDeadline = payDeadline;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getDeadlineStatus() {
        return deadlineStatus;
    }

    public void setDeadlineStatus(int deadlineStatus) {
        this.deadlineStatus = deadlineStatus;
    }

    public int getCurrentPeriod() {
        return currentPeriod;
    }

    public void setCurrentPeriod(int currentPeriod) {
        this.currentPeriod = currentPeriod;
    }

    public int getTotalPeriods() {
        return totalPeriods;
    }

    public void setTotalPeriods(int totalPeriods) {
        this.totalPeriods = totalPeriods;
    }

    public String getFundsNo() {
        return fundsNo;
    }

    public void setFundsNo(String fundsNo) {
        this.fundsNo = fundsNo;
    }

    public String getOverdueFine() {
        return overdueFine;
    }

    public void setOverdueFine(String overdueFine) {
        this.overdueFine = overdueFine;
    }

    public int getRewardPoint() {
        return rewardPoint;
    }

    public void setRewardPoint(int rewardPoint) {
        this.rewardPoint = rewardPoint;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public boolean isWaitPay() {
        return isWaitPay;
    }

    public void setWaitPay(boolean waitPay) {
        isWaitPay = waitPay;
    }

    public Integer getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(Integer refundStatus) {
        this.refundStatus = refundStatus;
    }
}
