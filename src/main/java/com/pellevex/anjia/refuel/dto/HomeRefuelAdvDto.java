/*
 * Describes one home-page refuel advert: its name, number, type, target and excluded areas,
 * status, a nested props object, description, location text, start and end dates, and image and
 * click URLs. Every setter returns this, so fields can be set in one chained call such as
 * dto.setAdName(name).setAdStatus(status). Dates, areas and coordinates are all kept as plain
 * Strings, and no method parses or checks them.
 */
package com.pellevex.anjia.refuel.dto;

import com.pellevex.anjia.dto.BaseDto;

/**
 * 获取首页T_REFUEL_ADV类型的广告dto
 */

public class HomeRefuelAdvDto extends BaseDto {

    private String adName;//广告名称
    private String advNum;//广告编号
    private String adType;//广告类型
    /**
     * Target and excluded areas are each a single String, and this class defines no separator
     * format for them.
     */
    private String cities;//投放地区
    private String excludeCities;//排除地区
    private String businessRange;
    private String adStatus;//广告状态
    /**
     * Props are held as a PropsDto object rather than as raw text.
     */
    private PropsDto props;//属性json
    private String adDesc;//描述
    /**
     * Latitude and longitude share one String here, unlike the station DTOs, which keep them as
     * separate doubles.
     */
    private String latAndLong;
    private String businessDistrictName;
    /**
     * Start and end dates are text, so comparing them needs parsing outside this class.
     */
    private String adStartDate;//广告开始时间
    private String adEndDate;//广告结束时间
    private String adImgUrl;//广告图片链接
    private String style;
    private String adClickedUrl;

    /**
     * PropsDto is a non-static inner class, so each instance is tied to an enclosing
     * HomeRefuelAdvDto and must be created through one, for example adv.new PropsDto().
     */
    public class PropsDto {
        private String url;
        /**
         * Type is an Integer, so it can be null when absent, and unboxing it to an int would then
         * throw a NullPointerException.
         */
        private Integer type;
        private String params;



    public String getUrl() {
        return url;
    }

    /**
     * These setters return the PropsDto itself so calls can be chained, for example
     * props.setUrl(u).setType(1).
     */
    public PropsDto setUrl(String url) {
        this.url = url;
        return this;
    }

    public Integer getType() {
        return type;
    }

    public PropsDto setType(Integer type) {
        this.type = type;
        return this;
    }

    public String getParams() {
        return params;
    }

    public PropsDto setParams(String params) {
        this.params = params;
        return this;
    }
}

    public String getAdName() {
        return adName;
    }

    public HomeRefuelAdvDto setAdName(String adName) {
        this.adName = adName;
        return this;
    }

    public String getCities() {
        return cities;
    }

    public HomeRefuelAdvDto setCities(String cities) {
        this.cities = cities;
        return this;
    }

    public String getAdStatus() {
        return adStatus;
    }

    public HomeRefuelAdvDto setAdStatus(String adStatus) {
        this.adStatus = adStatus;
        return this;
    }

    public String getExcludeCities() {
        return excludeCities;
    }

    public HomeRefuelAdvDto setExcludeCities(String excludeCities) {
        this.excludeCities = excludeCities;
        return this;
    }

    public String getAdImgUrl() {
        return adImgUrl;
    }

    public HomeRefuelAdvDto setAdImgUrl(String adImgUrl) {
        this.adImgUrl = adImgUrl;
        return this;
    }

    public String getAdvNum() {
        return advNum;
    }

    public HomeRefuelAdvDto setAdvNum(String advNum) {
        this.advNum = advNum;
        return this;
    }

    public String getAdEndDate() {
        return adEndDate;
    }

    public HomeRefuelAdvDto setAdEndDate(String adEndDate) {
        this.adEndDate = adEndDate;
        return this;
    }

    public PropsDto getProps() {
        return props;
    }

    /**
     * Stores the given reference without copying it, so later changes to that PropsDto show
     * through this advert.
     */
    public HomeRefuelAdvDto setProps(PropsDto props) {
        this.props = props;
        return this;
    }

    public String getAdType() {
        return adType;
    }

    public HomeRefuelAdvDto setAdType(String adType) {
        this.adType = adType;
        return this;
    }

    public String getBusinessRange() {
        return businessRange;
    }

    public HomeRefuelAdvDto setBusinessRange(String businessRange) {
        this.businessRange = businessRange;
        return this;
    }

    public String getAdDesc() {
        return adDesc;
    }

    public HomeRefuelAdvDto setAdDesc(String adDesc) {
        this.adDesc = adDesc;
        return this;
    }

    public String getLatAndLong() {
        return latAndLong;
    }

    public HomeRefuelAdvDto setLatAndLong(String latAndLong) {
        this.latAndLong = latAndLong;
        return this;
    }

    public String getAdStartDate() {
        return adStartDate;
    }

    public HomeRefuelAdvDto setAdStartDate(String adStartDate) {
        this.adStartDate = adStartDate;
        return this;
    }

    public String getBusinessDistrictName() {
        return businessDistrictName;
    }

    public HomeRefuelAdvDto setBusinessDistrictName(String businessDistrictName) {
        this.businessDistrictName = businessDistrictName;
        return this;
    }

    public String getStyle() {
        return style;
    }

    public HomeRefuelAdvDto setStyle(String style) {
        this.style = style;
        return this;
    }

    public String getAdClickedUrl() {
        return adClickedUrl;
    }

    public HomeRefuelAdvDto setAdClickedUrl(String adClickedUrl) {
        this.adClickedUrl = adClickedUrl;
        return this;
    }
}
