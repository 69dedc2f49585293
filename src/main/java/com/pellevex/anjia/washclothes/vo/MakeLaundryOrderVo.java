/*
 * Order form of seven strings, all null until their setters run. Nothing here checks or formats
 * them, so takingDate, phone and areaCode keep whatever text the caller supplies.
 */
package com.pellevex.anjia.washclothes.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 洗衣下单（laundry/user/bookOrder.jhtml）
 */
public class MakeLaundryOrderVo extends BaseVo {
    private String businessNum; //商家编号
    private String address; //取衣地址
    private String areaCode; //区域编码
    /**
     * Contact phone as plain text, with no format check.
     */
    private String phone;
    private String realName; //联系人
    private String remark; //备注
    /**
     * A string, not a date type, so no particular format is enforced by this class.
     */
    private String takingDate; //取衣时间

    public String getBusinessNum() {
        return businessNum;
    }

    public void setBusinessNum(String businessNum) {
        this.businessNum = businessNum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTakingDate() {
        return takingDate;
    }

    public void setTakingDate(String takingDate) {
        this.takingDate = takingDate;
    }
}
