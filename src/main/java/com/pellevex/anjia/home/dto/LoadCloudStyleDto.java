/*
 * Plain BaseDto subclass with no logic. Every time value, for the button window and the voice
 * window alike, is kept as an unparsed String, so format checks and comparisons are left to
 * whoever reads them. The three int codes read 0 when never set, which cannot be told apart from
 * an explicit 0.
 */
package com.pellevex.anjia.home.dto;

import com.pellevex.anjia.dto.BaseDto;

/**
 * @Description : 云端配置首页第一个按钮的样式、内容、跳转地址dto
 */
public class LoadCloudStyleDto extends BaseDto{
    private String buttonName;
    private int buttonType;
    /**
     * startTime/endTime and the buttonStartTime/buttonEndTime pair further down are independent
     * fields. Nothing in this class keeps them consistent with each other.
     */
    private String startTime;
    private String endTime;
    private int buttonStatus;
    private int activeType;
    private String buttonImgUrl;
    private String buttonVoiceUrl;
    private String buttonStartTime; //按钮生效开始时间

    private String buttonEndTime;  //按钮失效结束时间

    /**
     * The jump-type code arrives as text, so it must be compared with strings such as "1", not
     * with integers.
     */
    private String remark;     //首页按钮内容跳转类型  1 H5内打开  2app内跳转类型

    /**
     * A single String, not a list, even when several cities are excluded.
     */
    private String excludeCities;  //排除的城市名

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getButtonStartTime() {
        return buttonStartTime;
    }

    public void setButtonStartTime(String buttonStartTime) {
        this.buttonStartTime = buttonStartTime;
    }

    public String getVoiceStartTime() {
        return voiceStartTime;
    }

    public void setVoiceStartTime(String voiceStartTime) {
        this.voiceStartTime = voiceStartTime;
    }

    /**
     * Declared among the methods, but it is an ordinary instance field like the others. Its
     * end-time partner, voiceEndTime, is declared further down.
     */
    private String voiceStartTime;   //录入声音的开始时间


    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExcludeCities() {
        return excludeCities;
    }

    public void setExcludeCities(String excludeCities) {
        this.excludeCities = excludeCities;
    }

    public String getButtonEndTime() {
        return buttonEndTime;
    }

    public void setButtonEndTime(String buttonEndTime) {
        this.buttonEndTime = buttonEndTime;
    }

    public String getVoiceEndTime() {
        return voiceEndTime;
    }

    public void setVoiceEndTime(String voiceEndTime) {
        this.voiceEndTime = voiceEndTime;
    }

    private String voiceEndTime;


    public int getButtonType() {
        return buttonType;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public int getActiveType() {
        return activeType;
    }

    public void setActiveType(int activeType) {
        this.activeType = activeType;
    }

    public int getButtonStatus() {
        return buttonStatus;
    }

    public void setButtonStatus(int buttonStatus) {
        this.buttonStatus = buttonStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getButtonImgUrl() {
        return buttonImgUrl;
    }

    public void setButtonImgUrl(String buttonImgUrl) {
        this.buttonImgUrl = buttonImgUrl;
    }

    public String getButtonVoiceUrl() {
        return buttonVoiceUrl;
    }

    public void setButtonVoiceUrl(String buttonVoiceUrl) {
        this.buttonVoiceUrl = buttonVoiceUrl;
    }




}
