package com.pellevex.anjia.vo;

/**
 * Holds a plate, the user name it is handed to, and an end time, all set by the only constructor.
 */
public class DevoluteLicensesVo extends BaseVo {
    private String license;
    private String devoluteToUserName;
    /**
     * Kept as text exactly as passed in; nothing here parses or checks it.
     */
    private String endTime;

    public DevoluteLicensesVo(String license, String devoluteToUserName, String endTime) {
        super();
        this.license = license;
        this.devoluteToUserName = devoluteToUserName;
        this.endTime = endTime;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getDevoluteToUserName() {
        return devoluteToUserName;
    }

    public void setDevoluteToUserName(String devoluteToUserName) {
        this.devoluteToUserName = devoluteToUserName;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }


}
