/*
 * Supplies a type, a version, a city code and a location string for a service-entity request, and
 * receives the resulting list of dtos or a failure message.
 */
package com.pellevex.anjia.home.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.home.dto.ServiceEntityDto;

import java.util.List;

public interface ServiceEntityView extends BaseView {
    void getSerVoiceEmtitySuccess(List<ServiceEntityDto> serviceEntityDtos);

    void getSerVoiceEmtityFailure(String msg);

    String type();

    String getServiceEntityVersion();

    String getServicecityCode();

    String geoServiceLocation();

}
