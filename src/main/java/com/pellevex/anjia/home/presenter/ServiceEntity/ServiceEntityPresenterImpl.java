/*
 * Requests the service entity list from a model built in the constructor, using the view's type,
 * version, location and city code. It then forwards either the ServiceEntityDto list or the error
 * text back to the view.
 */
package com.pellevex.anjia.home.presenter.ServiceEntity;

import com.pellevex.anjia.home.Vo.ServiceEntityVo;
import com.pellevex.anjia.home.dto.ServiceEntityDto;
import com.pellevex.anjia.home.model.Serviceentity.ServiceEntityModel;
import com.pellevex.anjia.home.model.Serviceentity.ServiceEntityModelImpl;
import com.pellevex.anjia.home.view.ServiceEntityView;

import java.util.List;

public class ServiceEntityPresenterImpl implements ServiceEntityPresenter {

    private ServiceEntityView serviceEntityView;

    private ServiceEntityModel serviceEntityModel;



    public ServiceEntityPresenterImpl(ServiceEntityView serviceEntityView) {
        this.serviceEntityView=serviceEntityView;
        serviceEntityModel=new ServiceEntityModelImpl();
    }

    @Override
    public void getServiceEntity() {
        // All four values are read from the view when the call is made, so each request reflects
        // the view's current state.
        ServiceEntityVo vo=new ServiceEntityVo(serviceEntityView.type(),serviceEntityView.getServiceEntityVersion(),serviceEntityView.geoServiceLocation(),serviceEntityView.getServicecityCode());
                serviceEntityModel.getServiceEntitys(vo, new ServiceEntityModelImpl.GetServiceEntityListlistener() {
                    @Override
                    public void getServiceEntitySuccess(List<ServiceEntityDto> list) {
                        // Both callbacks hide the progress indicator before reporting, so the
                        // indicator is cleared on either result.
                        serviceEntityView.hideProgress();
                        serviceEntityView.getSerVoiceEmtitySuccess(list);
                    }

                    @Override
                    public void getServiceEntityFailure(String errorMsg) {
                        serviceEntityView.hideProgress();
                        serviceEntityView.getSerVoiceEmtityFailure(errorMsg);
                    }
                });
    }
}
