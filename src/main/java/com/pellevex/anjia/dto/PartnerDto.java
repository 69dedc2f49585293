/*
 * Holds one partner entry: an int, two Strings and a double amount. Values are set either through
 * the four-argument constructor or through the no-argument one followed by setters.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class PartnerDto implements Serializable {

    private int shopkeeper_partner;
    private String username;
    private String mobile;
    /**
     * A double carries binary rounding, so a value such as 0.1 is stored only approximately.
     */
    private double crowdfunding_amount;

    public int getShopkeeper_partner() {
        return shopkeeper_partner;
    }

    public void setShopkeeper_partner(int shopkeeper_partner) {
        this.shopkeeper_partner = shopkeeper_partner;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCrowdfunding_amount(double crowdfunding_amount) {
        this.crowdfunding_amount = crowdfunding_amount;
    }

    public double getCrowdfunding_amount() {
        return crowdfunding_amount;
    }

    /**
     * Assigns all four fields directly with no checks; a null username or mobile is kept.
     */
    public PartnerDto(int shopkeeper_partner, String username, String mobile, double crowdfunding_amount) {
        this.shopkeeper_partner = shopkeeper_partner;
        this.username = username;
        this.mobile = mobile;
        this.crowdfunding_amount = crowdfunding_amount;
    }

    /**
     * Leaves every field at its default: 0, null, null and 0.0.
     */
    public PartnerDto() {
    }
}
