/*
 * Holds one house-certificate number and the Y/N user type that marks the holder as tenant or
 * owner. Both are plain strings set by the only constructor, and nothing restricts userType to Y
 * or N.
 */
package com.pellevex.anjia.vo;

public class SetTenementsUserTypeVo extends BaseVo {
    //房屋证件编号
    private String subBoundNumber;
    //Y租户N业主
    private String userType;
    public SetTenementsUserTypeVo(String subBoundNumber,String userType){
        this.subBoundNumber=subBoundNumber;
        this.userType=userType;
    }

    public String getSubBoundNumber() {
        return subBoundNumber;
    }

    public void setSubBoundNumber(String subBoundNumber) {
        this.subBoundNumber = subBoundNumber;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
