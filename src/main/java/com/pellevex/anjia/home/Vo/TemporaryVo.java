/*
 * Carries only the version for the temporary parking information query, set by the constructor on
 * top of BaseVo.
 */
package com.pellevex.anjia.home.Vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 临停信息查询参数。
 */
public class TemporaryVo extends BaseVo {
    private String version;

    public TemporaryVo(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
