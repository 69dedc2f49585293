/*
 * Request data shared by the shop-info query and shop-order creation. The three-field constructor
 * covers the query. Mobile, real name and amount are set through setters for creating an order.
 */
package com.pellevex.anjia.crowdfunding.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 开店信息和创建开店订单的请求参数
 */
public class OpenShopInformationVo extends BaseVo {

    private String project_id;
    private String version;
    private String community_number;
    private String mobile;
    private String username_real;
    /**
     * A String, unlike the BigDecimal amounts in the reply DTOs, so any formatting happens
     * wherever it is set.
     */
    private String shopkeeper_amount;

    public OpenShopInformationVo() {
    }

    /**
     * Parameter order is community_number, project_id, version, which differs from the field
     * order, so mixing up positions passes the wrong ids without any compile error.
     */
    public OpenShopInformationVo(String community_number, String project_id, String version) {
        this.community_number = community_number;
        this.project_id = project_id;
        this.version = version;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUsername_real() {
        return username_real;
    }

    public void setUsername_real(String username_real) {
        this.username_real = username_real;
    }

    public String getShopkeeper_amount() {
        return shopkeeper_amount;
    }

    public void setShopkeeper_amount(String shopkeeper_amount) {
        this.shopkeeper_amount = shopkeeper_amount;
    }
}
