/*
 * Declares two operations that release a license-plate authorization, each reporting through its
 * own listener. One releases by license alone and delivers a string on success; the other takes a
 * license and a user name and signals success with no data.
 */
package com.pellevex.anjia.my.model;

public interface RelieveMyDevolutedLicenseModel {
    public void relieveMyDevolutedLicense(RelieveMyDevolutedLicenseListener listener, String license);
    /**
     * 解除授权
     *
     * @param devolutedUserName   解除授权人姓名
     * @param license             车牌号
     * @param listener
     */
    public void relieveDevolutedLicense(String license,String devolutedUserName, RelieveDevolutedLicenseListener listener);

    public interface RelieveMyDevolutedLicenseListener {
        public void relieveMyDevolutedLicenseFailure(String error);

        public void relieveMyDevolutedLicenseSuccess(String devolutedLicense);
    }

    public interface RelieveDevolutedLicenseListener{
        public void relieveDevolutedLicenseFailure(String error);

        public void relieveDevolutedLicenseSuccess();
    }
}
