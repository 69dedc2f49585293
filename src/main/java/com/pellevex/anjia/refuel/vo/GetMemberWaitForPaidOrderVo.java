/*
 * Mutable holder of the fields for a wait-for-paid order request. The two constructors fill either
 * three or all five fields, and every field has a setter, so any value can be replaced afterwards.
 */
package com.pellevex.anjia.refuel.vo;

import com.pellevex.anjia.vo.BaseVo;

public class GetMemberWaitForPaidOrderVo extends BaseVo{

    private String gasNum;

    private String businessNum;

    private String gasOrderNo;

    private String licensePlateNumber;

    /**
     * Filled only by the five-argument constructor or by setVersion; otherwise it stays null.
     */
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Leaves licensePlateNumber and version null. The class has no no-argument constructor, so
     * every instance is built through one of these two constructors.
     */
    public GetMemberWaitForPaidOrderVo(String gasNum, String businessNum, String gasOrderNo) {
        this.gasNum = gasNum;
        this.businessNum = businessNum;
        this.gasOrderNo = gasOrderNo;
    }

    /**
     * Fills every field in the order gasNum, businessNum, gasOrderNo, licensePlateNumber, version;
     * all five are String, so swapped arguments are not caught by the compiler.
     */
    public GetMemberWaitForPaidOrderVo(String gasNum, String businessNum, String gasOrderNo, String licensePlateNumber, String version) {
        this.gasNum = gasNum;
        this.businessNum = businessNum;
        this.gasOrderNo = gasOrderNo;
        this.licensePlateNumber = licensePlateNumber;
        this.version = version;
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

    public String getGasOrderNo() {
        return gasOrderNo;
    }

    public void setGasOrderNo(String gasOrderNo) {
        this.gasOrderNo = gasOrderNo;
    }

    public String getLicensePlateNumber() {
        return licensePlateNumber;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }
}
