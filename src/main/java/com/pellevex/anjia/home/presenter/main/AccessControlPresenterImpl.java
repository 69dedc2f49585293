/*
 * Forwards access-control results from the view to a model, reading the MAC, result and Bluetooth
 * error code at call time. No listener is passed, so nothing is reported back to the view.
 */
package com.pellevex.anjia.home.presenter.main;

import com.pellevex.anjia.home.model.car.AccesscontrolModel;
import com.pellevex.anjia.home.model.car.AccesscontrolModelImpl;
import com.pellevex.anjia.home.view.AccesscontrolView;

public class AccessControlPresenterImpl implements AccessControlPresenter {
    private AccesscontrolModel mAccesscontrolModel;
    private AccesscontrolView mAccesscontrolView;

    public AccessControlPresenterImpl(AccesscontrolView accesscontrolView) {
        mAccesscontrolView=accesscontrolView;
        mAccesscontrolModel =new AccesscontrolModelImpl();
    }

    @Override
    public void synchronizationAccessControlInfo() {
        mAccesscontrolModel.synchronizationAccessControlInfo(mAccesscontrolView.getMac(),mAccesscontrolView.getResult(),mAccesscontrolView.getBlueToothErrCode());
    }
}
