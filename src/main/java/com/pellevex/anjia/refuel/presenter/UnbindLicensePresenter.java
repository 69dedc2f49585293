/*
 * Declares the single action that requests a license unbinding.
 */
package com.pellevex.anjia.refuel.presenter;

public interface UnbindLicensePresenter {
    void unbindLicense();
}
