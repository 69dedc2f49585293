/*
 * Wraps RelieveMyDevolutedLicenseModelImpl with progress handling for two revocations. One takes
 * the plate from the view; the other takes the plate and user name from the caller.
 */
package com.pellevex.anjia.my.presenter;

import com.pellevex.anjia.my.model.RelieveMyDevolutedLicenseModel;
import com.pellevex.anjia.my.model.RelieveMyDevolutedLicenseModelImpl;
import com.pellevex.anjia.my.view.RelieveMyDevolutedLicenseView;

/**
 * Sends either revocation and hands each outcome to the view's matching callback.
 */
public class RelieveMyDevolutedLicensePresenterImpl implements RelieveMyDevolutedLicensePresenter {

    private RelieveMyDevolutedLicenseView view;
    private RelieveMyDevolutedLicenseModel model;

    public RelieveMyDevolutedLicensePresenterImpl(RelieveMyDevolutedLicenseView view) {
        this.view = view;
        this.model = new RelieveMyDevolutedLicenseModelImpl();
    }

    @Override
    public void relieveMyDevolutedLicense() {
        // The plate comes from view.getLicense() at call time and is passed after the listener;
        // success returns a plate string to the view.
        view.showProgress();
        model.relieveMyDevolutedLicense(new RelieveMyDevolutedLicenseModel.RelieveMyDevolutedLicenseListener() {
            @Override
            public void relieveMyDevolutedLicenseFailure(String error) {
                view.hideProgress();
                view.relieveMyDevolutedLicenseFailure(error);
            }

            @Override
            public void relieveMyDevolutedLicenseSuccess(String devolutedLicense) {
                view.hideProgress();
                view.relieveMyDevolutedLicenseSuccess(devolutedLicense);
            }
        }, view.getLicense());
    }

    @Override
    public void relieveDevolutedLicense(String license, String devolutedUserName) {
        // The arguments go through unchecked, and success carries no data, so the view must
        // already know which plate and user it revoked.
        view.showProgress();
        model.relieveDevolutedLicense(license, devolutedUserName, new RelieveMyDevolutedLicenseModel.RelieveDevolutedLicenseListener() {
            @Override
            public void relieveDevolutedLicenseFailure(String error) {
                view.hideProgress();
                view.relieveDevolutedLicenseFailure(error);
            }

            @Override
            public void relieveDevolutedLicenseSuccess() {
                view.hideProgress();
                view.relieveDevolutedLicenseSuccess();
            }
        });
    }
}
