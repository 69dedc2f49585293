/*
 * Carries the eight String fields of a repair request. It can be built in one call with the full
 * constructor, or empty and then filled through the setters. Nothing here parses or validates the
 * values, including the dates.
 */
package com.pellevex.anjia.lifepayment.vo;

import com.pellevex.anjia.vo.BaseVo;

public class AddRepairVo extends BaseVo{

    private String communityNumber;
    private String repairContent;
    /**
     * The start and end dates are kept as raw strings, so nothing checks their format or that the
     * start comes before the end.
     */
    private String repairStartDate;
    private String repairEndDate;
    private String roomNumber;
    private String repairTitle;
    private String phone;
    private String name;

    /**
     * Every parameter is a String, so swapping two arguments still compiles. The order must be
     * followed exactly: room number comes before title, and phone comes before name.
     */
    public AddRepairVo(String communityNumber, String repairContent, String repairStartDate, String repairEndDate, String roomNumber, String repairTitle, String phone, String name) {
        this.communityNumber = communityNumber;
        this.repairContent = repairContent;
        this.repairStartDate = repairStartDate;
        this.repairEndDate = repairEndDate;
        this.roomNumber = roomNumber;
        this.repairTitle = repairTitle;
        this.phone = phone;
        this.name = name;
    }

    /**
     * Leaves all eight fields null until the setters fill them in, so a caller must set every
     * field it needs before the object is used.
     */
    public AddRepairVo() {

    }

    public String getCommunityNumber() {
        return communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }

    public String getRepairContent() {
        return repairContent;
    }

    public void setRepairContent(String repairContent) {
        this.repairContent = repairContent;
    }

    public String getRepairStartDate() {
        return repairStartDate;
    }

    public void setRepairStartDate(String repairStartDate) {
        this.repairStartDate = repairStartDate;
    }

    public String getRepairEndDate() {
        return repairEndDate;
    }

    public void setRepairEndDate(String repairEndDate) {
        this.repairEndDate = repairEndDate;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getRepairTitle() {
        return repairTitle;
    }

    public void setRepairTitle(String repairTitle) {
        this.repairTitle = repairTitle;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
