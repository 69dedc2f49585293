/*
 * Request value holding four query strings: community number, business service type, business
 * number and version, each with a getter and setter. The fields are also public, and the accessors
 * add no checks, so writing a field directly has the same effect as calling its setter. Any field
 * left unset stays null.
 */
package com.pellevex.anjia.carsebright.vo;

import com.pellevex.anjia.vo.BaseVo;

public class BusinessVo extends BaseVo{
    public String communityNumber;
    public String businessServiceType;
    public String businessNum;
    public String version;

    public String getCommunityNumber() {
        return communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBusinessServiceType() {
        return businessServiceType;
    }

    public void setBusinessServiceType(String businessServiceType) {
        this.businessServiceType = businessServiceType;
    }

    public String getBusinessNum() {
        return businessNum;
    }

    public void setBusinessNum(String businessNum) {
        this.businessNum = businessNum;
    }
}
