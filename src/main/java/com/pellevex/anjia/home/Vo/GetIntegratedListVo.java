/*
 * Carries the version and community number for the home page's integrated list query on top of
 * BaseVo; the constructor sets both and setters can change them.
 */
package com.pellevex.anjia.home.Vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 首页综合列表（临停、绑定审核）查询参数。
 */
public class GetIntegratedListVo extends BaseVo {
    private String version;
    private String communityNumber;

    public GetIntegratedListVo(String version, String communityNumber) {
        this.version = version;
        this.communityNumber = communityNumber;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCommunityNumber() {
        return communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }
}
