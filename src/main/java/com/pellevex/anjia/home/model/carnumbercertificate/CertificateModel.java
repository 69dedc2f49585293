/*
 * Contract for submitting a plate, frame and engine number for verification.
 */
package com.pellevex.anjia.home.model.carnumbercertificate;

public interface CertificateModel {
    void carNumberCertificate(CertificateModelImpl.OnCertificateListener onCertificateListener, String carNum, String carFrame, String engineNumber);
}
