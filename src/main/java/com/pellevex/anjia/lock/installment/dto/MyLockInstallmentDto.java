/*
 * Describes one installment lock the user has bought and serves as the row model for
 * LockInstallmentRepeatAdapter. status chooses the badge and whether the refund date shows, and
 * fundsClear refines status 1. installmentPeriods, installmentPrice, firstFunds and marketPrice
 * build the plan text. fundsRecord carries the payment history as JSON text that the adapter
 * parses into FundsRecordDto items and totals. Money values are strings, so arithmetic on them
 * goes through BigDecimal.
 */
package com.pellevex.anjia.lock.installment.dto;

import com.pellevex.anjia.dto.BaseDto;

import java.util.Date;

public class MyLockInstallmentDto extends BaseDto {
    /**
     * Parsed as a BigDecimal and subtracted from installmentPrice to get the monthly figure
     * whenever installmentPeriods is not 1.
     */
    private String firstFunds;//首期金额
    private int prePayPoint;//赠送的积分
    private String interest;//利息
    private String typeName;//类型名称
    private String model;//型号
    private int type;
    private String installationFee;//安装费用
    /**
     * 1 is a one-off payment. Any other value is the plan's period count, the first payment
     * included.
     */
    private int installmentPeriods;//分期期数，1为一次性全额支付
    /**
     * Comma-separated counts such as "12,24" that the lock type offers.
     */
    private String optionalPeriods;//可选分期
    /**
     * Must be numeric text: the adapter builds a BigDecimal from it for multi-period plans, while
     * for one-off plans it is only printed.
     */
    private String installmentPrice;//分期总价格
    /**
     * Only printed in the plan text and never parsed, so it is shown exactly as received.
     */
    private String marketPrice;//原价
    private String overdueFineDay;//逾期罚金
    private int freeDays;//首次付款免息天数
    private String typeNum;//分期方式
    /**
     * These contact and address fields are plain strings with no format checks in this class.
     */
    private String realName;//用户真实姓名
    private String userPhone;//用户的手机号
    private String cityNo;//城市编号
    private String fullCityName;//全城市名称
    private String address;//住址
    /**
     * The adapter handles 1, 4, 5 and 6; for any other value it sets neither the badge nor the
     * refund-date row's visibility.
     */
    private int status;//门锁当前状态 1使用中 4退款审核中 5退款中 6已退款
    /**
     * Boxed, so an absent value is null and the adapter then sets no badge. Values other than 0
     * and 1 show as overdue.
     */
    private Integer fundsClear;//还清状态，1已还清 0未还清
    private Integer refundType;//退款类型
    private String orderNo;//订单号
    /**
     * Shown as yyyy/MM/dd in the list, and as 未知 when null.
     */
    private Date buyDate;//购买时间
    /**
     * Same formatting and null fallback as buyDate; its row is visible only for statuses 4 to 6.
     */
    private Date applyRefundDate;//申请退款时间
    private Date refundFinishDate;//退款完成时间
    /**
     * A JSON array of FundsRecordDto; when hasLength rejects it, the list shows 0元 for the row.
     */
    private String fundsRecord;//流水详情-json字符串
    private int buyChannel;//购买渠道
    public String getTypeNum() {
        return typeNum;
    }
    public void setTypeNum(String typeNum) {
        this.typeNum = typeNum;
    }
    public int getFreeDays() {
        return freeDays;
    }
    public void setFreeDays(int freeDays) {
        this.freeDays = freeDays;
    }

    public String getOptionalPeriods() {
        return optionalPeriods;
    }
    public void setOptionalPeriods(String optionalPeriods) {
        this.optionalPeriods = optionalPeriods;
    }
    public String getInstallationFee() {
        return installationFee;
    }
    public void setInstallationFee(String installationFee) {
        this.installationFee = installationFee;
    }
    public String getMarketPrice() {
        return marketPrice;
    }
    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }
    public String getInstallmentPrice() {
        return installmentPrice;
    }
    public void setInstallmentPrice(String installmentPrice) {
        this.installmentPrice = installmentPrice;
    }
    public String getModel() {
        return model;
    }
    public void setModel(String model) {
        this.model = model;
    }
    public int getPrePayPoint() {
        return prePayPoint;
    }
    public void setPrePayPoint(int prePayPoint) {
        this.prePayPoint = prePayPoint;
    }
    public String getInterest() {
        return interest;
    }
    public void setInterest(String interest) {
        this.interest = interest;
    }
    public String getTypeName() {
        return typeName;
    }
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public String getOverdueFineDay() {
        return overdueFineDay;
    }
    public void setOverdueFineDay(String overdueFineDay) {
        this.overdueFineDay = overdueFineDay;
    }
    public int getInstallmentPeriods() {
        return installmentPeriods;
    }
    public void setInstallmentPeriods(int installmentPeriods) {
        this.installmentPeriods = installmentPeriods;
    }
    public String getFirstFunds() {
        return firstFunds;
    }
    public void setFirstFunds(String firstFunds) {
        this.firstFunds = firstFunds;
    }
    public String getUserPhone() {
        return userPhone;
    }
    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCityNo() {
        return cityNo;
    }

    public void setCityNo(String cityNo) {
        this.cityNo = cityNo;
    }

    public String getFullCityName() {
        return fullCityName;
    }

    public void setFullCityName(String fullCityName) {
        this.fullCityName = fullCityName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Integer getFundsClear() {
        return fundsClear;
    }

    public void setFundsClear(Integer fundsClear) {
        this.fundsClear = fundsClear;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Date getBuyDate() {
        return buyDate;
    }

    public void setBuyDate(Date buyDate) {
        this.buyDate = buyDate;
    }

    public Date getApplyRefundDate() {
        return applyRefundDate;
    }

    public void setApplyRefundDate(Date applyRefundDate) {
        this.applyRefundDate = applyRefundDate;
    }

    public Date getRefundFinishDate() {
        return refundFinishDate;
    }

    public void setRefundFinishDate(Date refundFinishDate) {
        this.refundFinishDate = refundFinishDate;
    }

    public String getFundsRecord() {
        return fundsRecord;
    }

    public void setFundsRecord(String fundsRecord) {
        this.fundsRecord = fundsRecord;
    }

    public int getBuyChannel() {
        return buyChannel;
    }

    public void setBuyChannel(int buyChannel) {
        this.buyChannel = buyChannel;
    }

    public Integer getRefundType() {
        return refundType;
    }

    public void setRefundType(Integer refundType) {
        this.refundType = refundType;
    }
}
