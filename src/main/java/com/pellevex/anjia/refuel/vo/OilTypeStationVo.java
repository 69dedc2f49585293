/*
 * Mutable holder of a gas number and business number that can be built empty and filled through
 * setters, or filled at once by the two-argument constructor.
 */
package com.pellevex.anjia.refuel.vo;

import com.pellevex.anjia.vo.BaseVo;

public class OilTypeStationVo extends BaseVo {

    private String gasNum;

    private String businessNum;

    /**
     * Both fields stay null until setGasNum and setBusinessNum are called.
     */
    public OilTypeStationVo() {
    }

    public OilTypeStationVo(String gasNum, String businessNum) {
        this.gasNum = gasNum;
        this.businessNum = businessNum;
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
}
