/*
 * Describes one gas station with its oil offers: identity and display fields, coordinates, status
 * codes, sales totals, remaining activity days, an application order count, and two nested lists
 * of pumps and oil products. It implements Serializable, and Java serialization of it also writes
 * both lists and their elements, so each element must itself be serializable for that to succeed.
 */
package com.pellevex.anjia.refuel.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class OilTypeStationDto implements Serializable {
    /**
     * Station numbers are Strings here, as in GetMemberWaitForPaidOrderDto.
     */
    private String businessNum;//加油站编号
    private String gasNum;//加油站编号
    private String gasName;//加油站名称
    private String businessName;//加油站站点
    private String businessAddress;//加油站地址
    private String businessPic;//加油站图片
    private String businessDescription;//商家描述
    private double lat;//加油站地址纬度
    private double lng;//加油站地址经度
    /**
     * Station status and activity status are int codes whose values this class does not define.
     */
    private int gasStatus;
    private int oilStatus;//加油活动状态
    /**
     * The sales total is a BigDecimal, while the sales count is an int.
     */
    private BigDecimal oilOrderAmount;//油站总销售额
    private int oilOrderCount;//油站总销售量
    /**
     * Int fields such as the remaining days read 0 until they are set.
     */
    private int totalOilRemainingDay;//长期加油活动剩余天数
    private int applyOrderCount;//加油申请订单数
    /**
     * The pump list holds TubingList objects and stays null until setTubingList is called.
     */
    private List<TubingList> tubingList;//枪数列表
    /**
     * The oil list holds OilList offers, each with its own checked flag, so selection state
     * travels with the station.
     */
    private List<OilList> oilList;//油品列表

    public BigDecimal getOilOrderAmount() {
        return oilOrderAmount;
    }

    public void setOilOrderAmount(BigDecimal oilOrderAmount) {
        this.oilOrderAmount = oilOrderAmount;
    }

    public int getOilOrderCount() {
        return oilOrderCount;
    }

    public void setOilOrderCount(int oilOrderCount) {
        this.oilOrderCount = oilOrderCount;
    }

    public int getTotalOilRemainingDay() {
        return totalOilRemainingDay;
    }

    public void setTotalOilRemainingDay(int totalOilRemainingDay) {
        this.totalOilRemainingDay = totalOilRemainingDay;
    }

    public int getApplyOrderCount() {
        return applyOrderCount;
    }

    public void setApplyOrderCount(int applyOrderCount) {
        this.applyOrderCount = applyOrderCount;
    }

    public String getBusinessNum() {
        return businessNum;
    }

    public void setBusinessNum(String businessNum) {
        this.businessNum = businessNum;
    }

    public String getGasNum() {
        return gasNum;
    }

    public void setGasNum(String gasNum) {
        this.gasNum = gasNum;
    }

    public String getGasName() {
        return gasName;
    }

    public void setGasName(String gasName) {
        this.gasName = gasName;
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

    public String getBusinessPic() {
        return businessPic;
    }

    public void setBusinessPic(String businessPic) {
        this.businessPic = businessPic;
    }

    public String getBusinessDescription() {
        return businessDescription;
    }

    public void setBusinessDescription(String businessDescription) {
        this.businessDescription = businessDescription;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getGasStatus() {
        return gasStatus;
    }

    public void setGasStatus(int gasStatus) {
        this.gasStatus = gasStatus;
    }

    public int getOilStatus() {
        return oilStatus;
    }

    public void setOilStatus(int oilStatus) {
        this.oilStatus = oilStatus;
    }

    /**
     * Returns the stored list itself, so adding or removing items changes this station's list.
     */
    public List<TubingList> getTubingList() {
        return tubingList;
    }

    public void setTubingList(List<TubingList> tubingList) {
        this.tubingList = tubingList;
    }

    public List<OilList> getOilList() {
        return oilList;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setOilList(List<OilList> oilList) {
        this.oilList = oilList;
    }

}
