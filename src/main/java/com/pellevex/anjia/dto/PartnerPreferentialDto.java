/*
 * Holds one partner's preferential description as a single string, which stays null until the
 * setter is called.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class PartnerPreferentialDto implements Serializable {
    private String preferential_description;

    public String getPreferential_description() {
        return preferential_description;
    }

    public void setPreferential_description(String preferential_description) {
        this.preferential_description = preferential_description;
    }
}
