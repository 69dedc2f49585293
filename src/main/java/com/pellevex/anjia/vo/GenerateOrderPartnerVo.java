/*
 * Carries the fields of a partner order-generation request as plain strings: community number,
 * user name, project ID, payment amount, real name, version and, optionally, mobile. Other fields
 * and behaviour come from BaseVo, whose user-name accessors this class overrides. Callers pick the
 * constructor by whether a mobile number is at hand.
 */
package com.pellevex.anjia.vo;

public class GenerateOrderPartnerVo extends BaseVo{

    private String community_number;//小区编号
    private String user_name;//用户名
    private String project_id;//项目ID
    /**
     * Stored as text exactly as passed; nothing in this class parses, rounds or checks the amount.
     */
    private String payment_amount;//金额
    private String username_real;//用户真实名字
    private String version;
    private String mobile;

    /**
     * Leaves mobile null until setMobile is called.
     */
    public GenerateOrderPartnerVo(String community_number, String user_name, String project_id, String payment_amount, String username_real, String version) {
        this.community_number = community_number;
        this.user_name = user_name;
        this.project_id = project_id;
        this.payment_amount = payment_amount;
        this.username_real = username_real;
        this.version = version;
    }

    /**
     * Mobile comes sixth and version seventh here, while the six-argument form ends with version.
     * All arguments are Strings, so swapping the two still compiles and silently stores each value
     * in the wrong field.
     */
    public GenerateOrderPartnerVo(String community_number, String user_name, String project_id, String payment_amount, String username_real, String mobile, String version) {
        this.community_number = community_number;
        this.user_name = user_name;
        this.project_id = project_id;
        this.payment_amount = payment_amount;
        this.username_real = username_real;
        this.mobile = mobile;
        this.version = version;
    }

    public String getCommunity_number() {
        return community_number;
    }

    public void setCommunity_number(String community_number) {
        this.community_number = community_number;
    }

    /**
     * Overrides the BaseVo accessor, so code holding a BaseVo reference reads this class's
     * user_name field.
     */
    @Override
    public String getUser_name() {
        return user_name;
    }

    @Override
    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getPayment_amount() {
        return payment_amount;
    }

    public void setPayment_amount(String payment_amount) {
        this.payment_amount = payment_amount;
    }

    public String getUsername_real() {
        return username_real;
    }

    public void setUsername_real(String username_real) {
        this.username_real = username_real;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
