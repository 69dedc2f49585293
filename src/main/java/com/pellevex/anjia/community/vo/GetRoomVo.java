/*
 * Request parameters for fetching the user's rooms, carrying a status and a ver string, both
 * passed through unchanged on top of BaseVo's fields.
 */
package com.pellevex.anjia.community.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 获取我的房间
 */
public class GetRoomVo extends BaseVo {
    private String status;
    private String ver;

    public GetRoomVo(String status, String ver) {
        this.status = status;
        this.ver = ver;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

}
