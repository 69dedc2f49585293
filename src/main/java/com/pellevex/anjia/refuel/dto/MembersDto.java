/*
 * Serializable data holder for one oil card member: station and merchant details, card number and
 * state, identity fields, review results and running totals. It has no logic; each accessor only
 * reads or writes its own field, with no conversion or checks. Being Serializable, it can be put
 * into an Intent or Bundle as an extra.
 */
package com.pellevex.anjia.refuel.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 加油卡会员信息（reqMemberInfo.jhtml 返回的会员列表项）。金额单位为分，油量单位为毫升。
 */
public class MembersDto implements Serializable {
    private String gasNum; //加油站编号
    private String businessNum; //商家编号
    private String businessName; //商家名称
    private String businessAddress; //商家地址
    private String businessPhone; //商家电话
    private String businessPic; //商家图片（JSON 数组文本）
    private String communityName; //小区名称
    private String cardNumber; //油卡卡号
    private String enjoyDiscounts; //享受折扣
    private String paymentPassword; //支付密码
    private String realName; //真实姓名
    private String idCard; //身份证号
    private String recommend; //推荐人
    private String licensePlateNumber; //绑定车牌（列表文本）
    private String firstReviewResult; //初审结果
    private String secondReviewResult; //复审结果
    private String lineDataResult; //线下资料审核结果
    /**
     * A primitive int field that is never set stays 0, which looks the same as code 0. For
     * example, cardStatus then reads as not activated and memberLevel as ordinary.
     */
    private int memberStatus; //会员状态
    private int memberLevel; //会员等级 0 普通 1 银卡 2 金卡
    private int cardStatus; //卡状态 0 未激活 1 正常 2 挂失
    /**
     * A balance of 12345 fen is 123.45 yuan. Divide by 100 for display.
     */
    private int cardAmount; //油卡余额（分）
    private int freePayment; //免密支付 1 开启
    /**
     * Also in fen: 20000 is a 200.00 yuan limit.
     */
    private int freePaymentQuota; //免密额度（分）
    /**
     * Null when never set.
     */
    private Date openCardDate; //开卡时间
    /**
     * Boxed Long, so unlike the int fields these can be null. For example, 1500 fen is 15.00 yuan
     * and 40000 ml is 40 litres.
     */
    private Long totalGiftAmount; //累计赠送（分）
    private Long totalOilQuantity; //累计加油量（毫升）

    public String getGasNum() {
        return gasNum;
    }

    public void setGasNum(String gasNum) {
        this.gasNum = gasNum;
    }

    public String getBusinessNum() {
        return businessNum;
    }

    public void setBusinessNum(String businessNum) {
        this.businessNum = businessNum;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public void setBusinessAddress(String businessAddress) {
        this.businessAddress = businessAddress;
    }

    public String getBusinessPhone() {
        return businessPhone;
    }

    public void setBusinessPhone(String businessPhone) {
        this.businessPhone = businessPhone;
    }

    public String getBusinessPic() {
        return businessPic;
    }

    public void setBusinessPic(String businessPic) {
        this.businessPic = businessPic;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getEnjoyDiscounts() {
        return enjoyDiscounts;
    }

    public void setEnjoyDiscounts(String enjoyDiscounts) {
        this.enjoyDiscounts = enjoyDiscounts;
    }

    public String getPaymentPassword() {
        return paymentPassword;
    }

    public void setPaymentPassword(String paymentPassword) {
        this.paymentPassword = paymentPassword;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getLicensePlateNumber() {
        return licensePlateNumber;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }

    public String getFirstReviewResult() {
        return firstReviewResult;
    }

    public void setFirstReviewResult(String firstReviewResult) {
        this.firstReviewResult = firstReviewResult;
    }

    public String getSecondReviewResult() {
        return secondReviewResult;
    }

    public void setSecondReviewResult(String secondReviewResult) {
        this.secondReviewResult = secondReviewResult;
    }

    public String getLineDataResult() {
        return lineDataResult;
    }

    public void setLineDataResult(String lineDataResult) {
        this.lineDataResult = lineDataResult;
    }

    public int getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(int memberStatus) {
        this.memberStatus = memberStatus;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    /**
     * Returns fen, not yuan.
     */
    public int getCardAmount() {
        return cardAmount;
    }

    public void setCardAmount(int cardAmount) {
        this.cardAmount = cardAmount;
    }

    public int getFreePayment() {
        return freePayment;
    }

    public void setFreePayment(int freePayment) {
        this.freePayment = freePayment;
    }

    public int getFreePaymentQuota() {
        return freePaymentQuota;
    }

    public void setFreePaymentQuota(int freePaymentQuota) {
        this.freePaymentQuota = freePaymentQuota;
    }

    /**
     * Returns the stored Date object itself, so changing it through the caller changes this member
     * as well.
     */
    public Date getOpenCardDate() {
        return openCardDate;
    }

    public void setOpenCardDate(Date openCardDate) {
        this.openCardDate = openCardDate;
    }

    /**
     * May return null. Unboxing into a long then throws NullPointerException, so check before
     * doing arithmetic.
     */
    public Long getTotalGiftAmount() {
        return totalGiftAmount;
    }

    public void setTotalGiftAmount(Long totalGiftAmount) {
        this.totalGiftAmount = totalGiftAmount;
    }

    /**
     * Same rule: this can be null, so check it before unboxing.
     */
    public Long getTotalOilQuantity() {
        return totalOilQuantity;
    }

    public void setTotalOilQuantity(Long totalOilQuantity) {
        this.totalOilQuantity = totalOilQuantity;
    }
}
