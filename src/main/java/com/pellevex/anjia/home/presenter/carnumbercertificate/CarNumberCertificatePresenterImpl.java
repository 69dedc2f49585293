/*
 * Sends the car number, car frame and engine number, read from the view, to a model built in the
 * constructor. It then relays the model's success or error text back to the view.
 */
package com.pellevex.anjia.home.presenter.carnumbercertificate;

import com.pellevex.anjia.home.model.carnumbercertificate.CertificateModel;
import com.pellevex.anjia.home.model.carnumbercertificate.CertificateModelImpl;
import com.pellevex.anjia.home.view.CarNumberCertificateView;

public class CarNumberCertificatePresenterImpl implements CarNumberCertificatePresenter{

    /**
     * These fields keep the values from the most recent submission and are overwritten on each
     * call.
     */
    private String carNum;
    private String carFrame;
    private String engineNumber;

    private CarNumberCertificateView carNumberCertificateView;
    private CertificateModel certificateModel;

    public CarNumberCertificatePresenterImpl(CarNumberCertificateView carNumberCertificateView) {
        this.carNumberCertificateView = carNumberCertificateView;
        certificateModel=new CertificateModelImpl();
    }

    @Override
    public void carNumberCertificate() {
        // The car number is upper-cased before sending, so input in any letter case is sent the
        // same way. getCarNum must not return null.
        carNum=carNumberCertificateView.getCarNum().toUpperCase();
        carFrame=carNumberCertificateView.getCarFrame();
        engineNumber=carNumberCertificateView.getEngineNumber();

        certificateModel.carNumberCertificate(new CertificateModelImpl.OnCertificateListener() {
            @Override
            public void onCertificateSuccess() {
                carNumberCertificateView.onCertificateSuccess();
            }

            @Override
            public void onCertificateFailure(String errorMsg) {
                carNumberCertificateView.onCertificateFailure(errorMsg);
            }
        },carNum,carFrame,engineNumber);
    }
}
