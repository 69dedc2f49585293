/*
 * Request body for switching one member's auto answer. It uses the implicit no-argument
 * constructor and is filled through setters.
 */
package com.pellevex.anjia.entranceguard.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 设置成员的自动应答。
 */
public class AnwserSettingVo extends BaseVo {
    private String subBoundNumber;
    /**
     * enable is kept as a String rather than a boolean, so the caller decides its exact text.
     */
    private String enable;
    private String boundNumber;

    public String getSubBoundNumber() {
        return subBoundNumber;
    }

    public void setSubBoundNumber(String subBoundNumber) {
        this.subBoundNumber = subBoundNumber;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getBoundNumber() {
        return boundNumber;
    }

    public void setBoundNumber(String boundNumber) {
        this.boundNumber = boundNumber;
    }
}
