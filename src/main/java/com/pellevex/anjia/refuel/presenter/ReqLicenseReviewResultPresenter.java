/*
 * Declares the single call that starts the license review result lookup.
 */
package com.pellevex.anjia.refuel.presenter;

public interface ReqLicenseReviewResultPresenter {

    void reqLicenseReviewResult();

}
