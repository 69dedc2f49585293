/*
 * Request data for the unpaid-order check: project id, version and community number.
 */
package com.pellevex.anjia.crowdfunding.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 查询未支付的众筹订单的请求参数：项目id、版本、社区编号
 */
public class CrowdfundingInfoVo extends BaseVo {

    private String project_id;
    private String version;
    private String community_number;

    /**
     * Only the empty constructor exists, so all three fields must be set through setters before
     * the request.
     */
    public CrowdfundingInfoVo() {
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCommunity_number() {
        return community_number;
    }

    public void setCommunity_number(String community_number) {
        this.community_number = community_number;
    }
}
