/*
 * Mutable holder of the gas number, business number and member user name that
 * ReqLicenseReviewResultView supplies; the only constructor sets all three.
 */
package com.pellevex.anjia.refuel.vo;

import com.pellevex.anjia.vo.BaseVo;

public class ReqLicenseReviewResultVo extends BaseVo{

    private String gasNum;

    private String businessNum;

    private String memberUserName;

    /**
     * Same shape as GetRefuelCarVo, with no no-argument constructor; nothing checks the values, so
     * any may be null.
     */
    public ReqLicenseReviewResultVo(String gasNum, String businessNum, String memberUserName) {
        this.gasNum = gasNum;
        this.businessNum = businessNum;
        this.memberUserName = memberUserName;
    }

    public String getGasNum() {
        return gasNum;
    }

    public void setGasNum(String gasNum) {
        this.gasNum = gasNum;
    }

    public String getBusinessNum() {
        return businessNum;
    }

    public void setBusinessNum(String businessNum) {
        this.businessNum = businessNum;
    }

    public String getMemberUserName() {
        return memberUserName;
    }

    public void setMemberUserName(String memberUserName) {
        this.memberUserName = memberUserName;
    }
}
