/*
 * Summarises one cabinet for a list: its number, address, area name and how many boxes remain.
 * Here cabinetNum is a string, unlike the int in CabinetEntity.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class CabinetList implements Serializable {
    private String cabinetNum;
    private String cabinetAddress;
    private String areaName;
    /**
     * Defaults to 0 when absent. That reads the same as a cabinet with no boxes left.
     */
    private int boxRemainingCount;

    public String getCabinetNum() {
        return cabinetNum;
    }

    public void setCabinetNum(String cabinetNum) {
        this.cabinetNum = cabinetNum;
    }

    public String getCabinetAddress() {
        return cabinetAddress;
    }

    public void setCabinetAddress(String cabinetAddress) {
        this.cabinetAddress = cabinetAddress;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getBoxRemainingCount() {
        return boxRemainingCount;
    }

    public void setBoxRemainingCount(int boxRemainingCount) {
        this.boxRemainingCount = boxRemainingCount;
    }
}
