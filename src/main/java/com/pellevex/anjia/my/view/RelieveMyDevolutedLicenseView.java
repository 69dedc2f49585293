/*
 * Supplies a license and has separate success and failure callbacks for the
 * relieveDevolutedLicense and relieveMyDevolutedLicense results.
 */
package com.pellevex.anjia.my.view;

import com.pellevex.anjia.base.BaseView;

public interface RelieveMyDevolutedLicenseView extends BaseView {
    void relieveDevolutedLicenseSuccess();
    void relieveMyDevolutedLicenseSuccess(String msg);
    void relieveDevolutedLicenseFailure(String msg);
    void relieveMyDevolutedLicenseFailure(String msg);
    String getLicense();
}
