/*
 * Describes one voice command entry: its id, device type, on/off type, selection flag, text, name,
 * length, resource location and creation time.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

/**
 * 语音口令；type 1 开 0 关，duration 单位秒
 */
public class GetVoiceDto implements Serializable {
    private long id;
    private int deviceType;
    /**
     * Any int is stored. Values other than the two documented ones pass through unchanged.
     */
    private int type;
    /**
     * An int flag rather than a boolean, and nothing here limits it to 0 and 1.
     */
    private int isSelect;
    private String text;
    private String voiceName;
    /**
     * Held as a long; for example, 3 means a three-second clip. It reads 0 when absent.
     */
    private long duration;
    private String resourceUrl;
    /**
     * Kept as a String, unlike the long createDate in BookBerthDto and EParkingPayDto. It must be
     * parsed before any time arithmetic.
     */
    private String createDate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
