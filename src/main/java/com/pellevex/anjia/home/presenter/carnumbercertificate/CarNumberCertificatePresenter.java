/*
 * Declares the single call that submits car details for certification.
 */
package com.pellevex.anjia.home.presenter.carnumbercertificate;

public interface CarNumberCertificatePresenter {
    void carNumberCertificate();
}
