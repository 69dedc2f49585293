/*
 * Holds one community's unpaid property-fee notice: the message, the total owed as text, and two
 * flags deciding whether and how the alert appears.
 */
package com.pellevex.anjia.home.dto;

import com.pellevex.anjia.dto.BaseDto;

public class PropertyFeeInfoDto extends BaseDto{
    private String communityNumber; //小区
    private String alertMsg;//欠费提示信息
    /**
     * Because 0 is also an int's unset value, an object that never receives this field reads as
     * "show the alert".
     */
    private int hideAlert;//是否提示欠费信息 0代表提示
    /**
     * A String, so any arithmetic or comparison on the amount needs parsing first.
     */
    private String unpaidTotal; //欠费总额

    /**
     * Kept as text, so it must be tested against "1" or "2" rather than integers.
     */
    private String alertType;  //弹窗的显示样式  1:显示  2：不显示
    public String getCommunityNumber() {
        return communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }

    public String getAlertMsg() {
        return alertMsg;
    }

    public void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
    }

    public int getHideAlert() {
        return hideAlert;
    }

    public void setHideAlert(int hideAlert) {
        this.hideAlert = hideAlert;
    }

    public String getUnpaidTotal() {
        return unpaidTotal;
    }

    public void setUnpaidTotal(String unpaidTotal) {
        this.unpaidTotal = unpaidTotal;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }
}
