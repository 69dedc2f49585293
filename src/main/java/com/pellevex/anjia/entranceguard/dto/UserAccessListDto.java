/*
 * Holds one WiFi access point a resident may use: its id, its display name and its access number,
 * all as strings.
 */
package com.pellevex.anjia.entranceguard.dto;

import java.io.Serializable;

/**
 * 住户可用的一个WiFi门禁点。
 */
public class UserAccessListDto implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The id and the access number are separate fields, so code must not treat one as the other.
     */
    private String id;
    private String accessName;
    private String accessNumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccessName() {
        return accessName;
    }

    public void setAccessName(String accessName) {
        this.accessName = accessName;
    }

    public String getAccessNumber() {
        return accessNumber;
    }

    public void setAccessNumber(String accessNumber) {
        this.accessNumber = accessNumber;
    }
}
