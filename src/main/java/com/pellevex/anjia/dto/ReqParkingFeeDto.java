/*
 * Carries the details of one parking lot as a flat set of String fields, each with a plain getter
 * and setter and no checks or conversion. Counts, fees, hours and the type code are all text, so
 * callers must parse them before doing arithmetic. Any field that was never set reads back as
 * null.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

/**
 * The class implements Serializable directly rather than extending a shared base class, so only
 * the sixteen fields declared here make up its serialized state.
 */
public class ReqParkingFeeDto implements Serializable {

    private String allparking;// 总车位
    private String monthAmount;// 月租总量
    private String planUrl;// 收费规则
    /**
     * The value is stored as text, so a value such as "2" must be parsed to a number before it is
     * compared with a parking duration.
     */
    private String preHour;// 几个小时以内免费
    private String feeday;// 停车收费
    private String monthpay;// 包月费用
    private String intro;// 停车场简介
    private String parkname; // 车场名称

    private String yeFee; // 24小时以上收费
    private String address; // 停车场地址
    /**
     * The type code stays a String, so a comparison has to match the text "1", "2" or "3" rather
     * than an int.
     */
    private String parkType;// 停车场类型1:地面，2地下，3：立体车库
    private String imageurl; // 停车场图片url
    private String feedetail; // 具体特征字段
    private String daytimeperiod;// 白天时期
    private String nighttimeperiod;// 黑夜时期
    private String feenight;// 晚间费用

    public String getAllparking() {
        return allparking;
    }

    public void setAllparking(String allparking) {
        this.allparking = allparking;
    }

    public String getDaytimeperiod() {
        return daytimeperiod;
    }

    public void setDaytimeperiod(String daytimeperiod) {
        this.daytimeperiod = daytimeperiod;
    }

    public String getMonthAmount() {
        return monthAmount;
    }

    public void setMonthAmount(String monthAmount) {
        this.monthAmount = monthAmount;
    }

    public String getNighttimeperiod() {
        return nighttimeperiod;
    }

    public void setNighttimeperiod(String nighttimeperiod) {
        this.nighttimeperiod = nighttimeperiod;
    }

    public String getPlanUrl() {
        return planUrl;
    }

    public void setPlanUrl(String planUrl) {
        this.planUrl = planUrl;
    }

    public String getPreHour() {
        return preHour;
    }

    public void setPreHour(String preHour) {
        this.preHour = preHour;
    }

    public String getFeeday() {
        return feeday;
    }

    public void setFeeday(String feeday) {
        this.feeday = feeday;
    }

    public String getMonthpay() {
        return monthpay;
    }

    public void setMonthpay(String monthpay) {
        this.monthpay = monthpay;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getYeFee() {
        return yeFee;
    }

    public void setYeFee(String yeFee) {
        this.yeFee = yeFee;
    }

    public String getParkname() {
        return parkname;
    }

    public void setParkname(String parkname) {
        this.parkname = parkname;
    }

    public String getFeedetail() {
        return feedetail;
    }

    public void setFeedetail(String feedetail) {
        this.feedetail = feedetail;
    }

    public String getFeenight() {
        return feenight;
    }

    public void setFeenight(String feenight) {
        this.feenight = feenight;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the code exactly as stored; an unknown value such as "4" passes through unchanged,
     * since nothing validates it.
     */
    public String getParkType() {
        return parkType;
    }

    public void setParkType(String parkType) {
        this.parkType = parkType;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}
