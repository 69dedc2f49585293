/*
 * Carries one project's summary as a Serializable bean of String and int fields with plain
 * accessors and no logic. Every int field defaults to 0 when a source omits it, so a missing count
 * or amount reads the same as a real zero.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class MyProjectDto implements Serializable {

    /**
     * community_name, community_address, project_id and shop_name are null until set.
     */
    private String community_name;
    private String community_address;
    /**
     * shop_status is a bare int; no allowed values are checked here, so any int is accepted.
     */
    private int shop_status;
    private String project_id;
    private String shop_name;
    /**
     * Amounts are ints, so they hold whole units only and overflow past 2,147,483,647. For
     * example, adding two amounts of 1,500,000,000 wraps to a negative number.
     */
    private int partner_amount;
    private int crowdfunding_amount;
    private int partner_count;
    /**
     * crowdfunding_days has no lower-bound check, so a negative value is stored unchanged.
     */
    private int crowdfunding_days;
    private int least_partner_amount;
    /**
     * crowdfunding_count_max and least_partner_amount are stored independently. Nothing here
     * enforces any relation between them and partner_count or partner_amount.
     */
    private int crowdfunding_count_max;

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    public String getCommunity_address() {
        return community_address;
    }

    public void setCommunity_address(String community_address) {
        this.community_address = community_address;
    }

    public int getShop_status() {
        return shop_status;
    }

    public void setShop_status(int shop_status) {
        this.shop_status = shop_status;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public int getPartner_amount() {
        return partner_amount;
    }

    public void setPartner_amount(int partner_amount) {
        this.partner_amount = partner_amount;
    }

    public int getCrowdfunding_amount() {
        return crowdfunding_amount;
    }

    public void setCrowdfunding_amount(int crowdfunding_amount) {
        this.crowdfunding_amount = crowdfunding_amount;
    }

    public int getPartner_count() {
        return partner_count;
    }

    public void setPartner_count(int partner_count) {
        this.partner_count = partner_count;
    }

    public int getCrowdfunding_days() {
        return crowdfunding_days;
    }

    public void setCrowdfunding_days(int crowdfunding_days) {
        this.crowdfunding_days = crowdfunding_days;
    }

    public int getLeast_partner_amount() {
        return least_partner_amount;
    }

    public void setLeast_partner_amount(int least_partner_amount) {
        this.least_partner_amount = least_partner_amount;
    }

    public int getCrowdfunding_count_max() {
        return crowdfunding_count_max;
    }

    public void setCrowdfunding_count_max(int crowdfunding_count_max) {
        this.crowdfunding_count_max = crowdfunding_count_max;
    }
}
