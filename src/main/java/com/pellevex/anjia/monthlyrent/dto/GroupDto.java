/*
 * Pairs a license string with an int resource, set through the two-argument constructor or the
 * setters; resource stays 0 when the no-argument constructor is used.
 */
package com.pellevex.anjia.monthlyrent.dto;

public class GroupDto{
    private String license;
    private int resource;

    public GroupDto() {
    }

    public GroupDto(String license, int resource) {
        this.license = license;
        this.resource = resource;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }
}
