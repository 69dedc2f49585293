/*
 * Declares the single request for the industry list.
 */
package com.pellevex.anjia.my.presenter;

public interface IndustryPrsenter {
    void getIndustry();
}
