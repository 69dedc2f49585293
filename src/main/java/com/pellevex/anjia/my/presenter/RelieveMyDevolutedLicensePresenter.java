package com.pellevex.anjia.my.presenter;

/**
 * Revokes plate authorisations: one given to me for the view's plate, or one I gave to another user.
 */
public interface RelieveMyDevolutedLicensePresenter {
    void relieveMyDevolutedLicense();

    void relieveDevolutedLicense(String license, String devolutedUserName);
}
