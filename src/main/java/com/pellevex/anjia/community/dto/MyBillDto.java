/*
 * Carries one property-fee bill together with the room, owner, binding and community details shown
 * with it, and extends BaseDto. Every member is a stored field reached through a getter and setter
 * pair. None of them computes a value, so amounts such as allPrice and totalFee must already be
 * worked out by whoever fills the object. Fields are declared in several groups between the
 * accessors, which Java allows because member order has no effect.
 */
package com.pellevex.anjia.community.dto;

import com.pellevex.anjia.dto.BaseDto;

import java.util.Date;

public class MyBillDto extends BaseDto{

    /**
     * Money and area values are binary doubles, so sums can carry rounding drift: 0.1 plus 0.2
     * stored here reads back as 0.30000000000000004, and comparing or displaying such values needs
     * rounding.
     */
    private double allPrice;
    private String billNo;
    /**
     * Address parts are Strings here, while the access-device record holds building and unit as
     * ints. Unlike the room record, the getter here applies no default for an empty unit.
     */
    private String building;
    private String unit;
    private String floor;
    private String room;
    private double acreage;
    private int billingPeriod;
    private double pricePerM2;
    private int chargeType;
    private String billName;
    private int status;
    /**
     * The three Date fields hold mutable objects by reference. The setters keep the caller's
     * instance and the getters hand back that same instance, so changing a returned Date also
     * alters this bill.
     */
    private Date endDate;
    private int payStatus;
    private Date paidDate;
    private String remark;
    private int payType;
    /**
     * otherFee is a String, unlike the numeric price fields, so any arithmetic on it needs parsing
     * first.
     */
    private String otherFee;
    private String agentUserName;
    private int agentFlag;

    public double getAllPrice() {
        return allPrice;
    }

    public void setAllPrice(double allPrice) {
        this.allPrice = allPrice;
    }

    /**
     * isChildShow and isGroupShow are ints, not booleans, so their getters keep the is prefix as
     * getIsChildShow and getIsGroupShow, and the bean property names include it too. Any int value
     * is accepted.
     */
    private int isChildShow;

    private int isGroupShow;

    public int getIsChildShow() {
        return isChildShow;
    }

    public void setIsChildShow(int isChildShow) {
        this.isChildShow = isChildShow;
    }

    public int getIsGroupShow() {
        return isGroupShow;
    }

    public void setIsGroupShow(int isGroupShow) {
        this.isGroupShow = isGroupShow;
    }

    private String propertyNumber;//物业编号

    public String getPropertyNumber() {
        return propertyNumber;
    }

    public void setPropertyNumber(String propertyNumber) {
        this.propertyNumber = propertyNumber;
    }

    private String propertyOfficePhone;

    public String getPropertyOfficePhone() {
        return propertyOfficePhone;
    }

    public void setPropertyOfficePhone(String propertyOfficePhone) {
        this.propertyOfficePhone = propertyOfficePhone;
    }

    private String communityNumber;//小区编号
    private String communityName;

    public String getCommunityNumber() {
        return communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    /**
     * As a boolean it defaults to false, and its getter uses the bean is-prefix form, which gives
     * the property name canPayOnline.
     */
    private boolean canPayOnline;//是否可以在线支付

    public boolean isCanPayOnline() {
        return canPayOnline;
    }

    public void setCanPayOnline(boolean canPayOnline) {
        this.canPayOnline = canPayOnline;
    }

    private String userName;
    private String roomNumber;
    private String houseHolder;
    /**
     * The underscore carries into the accessors getHouseHolder_phone and setHouseHolder_phone, so
     * anything that binds by property name must use that exact spelling.
     */
    private String houseHolder_phone;
    private String boundNumber;
    /**
     * boundDate is a Date here, while the room record keeps the same value as a String, so copying
     * between the two needs formatting or parsing.
     */
    private Date boundDate;
    private int boundType;
    private String sponsor;
    /**
     * totalFee sits beside allPrice with no code linking them, and neither is recalculated when
     * the price, area or period fields change.
     */
    private double totalFee;

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName){
        this.userName = userName;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getHouseHolder() {
        return houseHolder;
    }

    public void setHouseHolder(String houseHolder) {
        this.houseHolder = houseHolder;
    }

    public String getHouseHolder_phone() {
        return houseHolder_phone;
    }

    public void setHouseHolder_phone(String houseHolder_phone) {
        this.houseHolder_phone = houseHolder_phone;
    }

    public String getBoundNumber() {
        return boundNumber;
    }

    public void setBoundNumber(String boundNumber) {
        this.boundNumber = boundNumber;
    }

    public Date getBoundDate() {
        return boundDate;
    }

    public void setBoundDate(Date boundDate) {
        this.boundDate = boundDate;
    }

    public int getBoundType() {
        return boundType;
    }

    public void setBoundType(int boundType) {
        this.boundType = boundType;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public double getAcreage() {
        return acreage;
    }

    public void setAcreage(double acreage) {
        this.acreage = acreage;
    }

    public int getBillingPeriod() {
        return billingPeriod;
    }

    public void setBillingPeriod(int billingPeriod) {
        this.billingPeriod = billingPeriod;
    }

    public double getPricePerM2() {
        return pricePerM2;
    }

    public void setPricePerM2(double pricePerM2) {
        this.pricePerM2 = pricePerM2;
    }

    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public String getBillName() {
        return billName;
    }

    public void setBillName(String billName) {
        this.billName = billName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public Date getPaidDate() {
        return paidDate;
    }

    public void setPaidDate(Date paidDate) {
        this.paidDate = paidDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getOtherFee() {
        return otherFee;
    }

    public void setOtherFee(String otherFee) {
        this.otherFee = otherFee;
    }

    public String getAgentUserName() {
        return agentUserName;
    }

    public void setAgentUserName(String agentUserName) {
        this.agentUserName = agentUserName;
    }

    public int getAgentFlag() {
        return agentFlag;
    }

    public void setAgentFlag(int agentFlag) {
        this.agentFlag = agentFlag;
    }
}
