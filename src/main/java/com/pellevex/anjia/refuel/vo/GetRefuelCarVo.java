/*
 * Mutable holder of a gas number, business number and member user name; the single constructor
 * sets all three, and setters can replace each one.
 */
package com.pellevex.anjia.refuel.vo;

import com.pellevex.anjia.vo.BaseVo;

public class GetRefuelCarVo extends BaseVo{

    private String gasNum;

    private String businessNum;

    private String memberUserName;

    /**
     * With no no-argument constructor, every instance starts with the three values passed here;
     * nothing checks them, so any may be null.
     */
    public GetRefuelCarVo(String gasNum, String businessNum, String memberUserName) {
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
