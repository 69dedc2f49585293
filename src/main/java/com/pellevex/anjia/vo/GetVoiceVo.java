package com.pellevex.anjia.vo;

/**
 * Holds a device type and an identify ref. It can be built empty or with both values.
 */
public class GetVoiceVo extends BaseVo{
    private String deviceType;
    private String identifyRef;

    /**
     * Leaves both fields null until the setters run.
     */
    public GetVoiceVo() {
    }
    public GetVoiceVo(String deviceType, String identifyRef) {
        this.deviceType = deviceType;
        this.identifyRef = identifyRef;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getIdentifyRef() {
        return identifyRef;
    }

    public void setIdentifyRef(String identifyRef) {
        this.identifyRef = identifyRef;
    }
}
