/*
 * Request data for cancelling an unpaid crowdfunding order: order number, project id and version.
 */
package com.pellevex.anjia.crowdfunding.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 取消未支付的众筹订单的请求参数：订单号、项目id、版本
 */
public class CancelOrderVo extends BaseVo {

    /**
     * Field names use the same snake_case as the server's JSON fields in the reply DTOs.
     */
    private String order_no;
    private String project_id;
    private String version;

    public CancelOrderVo() {
    }

    /**
     * PartnerPayActivity passes its current order fields. The version is either the "1.0" default
     * or the server's version of the unpaid order.
     */
    public CancelOrderVo(String order_no, String project_id, String version) {
        this.order_no = order_no;
        this.project_id = project_id;
        this.version = version;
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
}
