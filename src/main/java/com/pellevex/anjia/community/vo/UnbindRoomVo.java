/*
 * Carries the single boundNumber string a room request needs, set at construction and changeable
 * through its setter.
 */
package com.pellevex.anjia.community.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 解绑房间 / 确认房间信息
 */
public class UnbindRoomVo extends BaseVo {
    private String boundNumber;

    public UnbindRoomVo(String boundNumber) {
        this.boundNumber = boundNumber;
    }

    public String getBoundNumber() {
        return boundNumber;
    }

    public void setBoundNumber(String boundNumber) {
        this.boundNumber = boundNumber;
    }

}
