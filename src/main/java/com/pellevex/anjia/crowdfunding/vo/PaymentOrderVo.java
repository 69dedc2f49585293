/*
 * Request data for checking availability and paying a crowdfunding order: order number, project
 * id, version and community number.
 */
package com.pellevex.anjia.crowdfunding.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 支付众筹订单的请求参数：订单号、项目id、版本、社区编号
 */
public class PaymentOrderVo extends BaseVo {

    private String order_no;
    private String project_id;
    private String version;
    private String community_number;

    public PaymentOrderVo() {
    }

    /**
     * PartnerPayActivity sends the user's community number here, which is null when no user info
     * is available.
     */
    public PaymentOrderVo(String order_no, String project_id, String version, String community_number) {
        this.order_no = order_no;
        this.project_id = project_id;
        this.version = version;
        this.community_number = community_number;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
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
