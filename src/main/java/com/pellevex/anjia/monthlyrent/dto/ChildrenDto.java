/*
 * Carries a community_name string and a Date, set through the all-fields constructor or the
 * setters; the Date object given is stored and returned as is, not copied.
 */
package com.pellevex.anjia.monthlyrent.dto;

import java.util.Date;

public class ChildrenDto {
    private String community_name;
    private Date date;

    public ChildrenDto(String community_name, Date date) {
        this.community_name = community_name;
        this.date = date;
    }

    public ChildrenDto() {
    }

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
