/*
 * Address form of seven string fields that the implicit constructor leaves null, so a caller fills
 * each one through its setter. Nothing here validates or formats the values. isDefault is held as
 * text rather than a boolean, so whatever string the setter receives is kept unchanged.
 */
package com.pellevex.anjia.washclothes.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 收货地址保存 / 修改（ws/address/save.jhtml、update.jhtml）
 */
public class LaundryAddressVo extends BaseVo {
    /**
     * Null until setId is called; nothing in this class requires it to be set.
     */
    private String id;
    private String address; //详细地址
    private String adCode; //区域编码
    private String consignee; //收货人
    /**
     * Contact phone kept as free text; no format is checked here.
     */
    private String phone;
    private String isDefault; //是否默认 true / false
    /**
     * Postal code kept as text, with no check on length or digits.
     */
    private String zipCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
