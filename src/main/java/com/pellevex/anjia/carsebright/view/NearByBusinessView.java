/*
 * Screen callbacks that supply the getLing and getLat doubles, page number and size, service type
 * and version for a business query. They then receive the resulting list or a failure message.
 */
package com.pellevex.anjia.carsebright.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.BusinessDto;

import java.util.List;

public interface NearByBusinessView extends BaseView{
    double getLing();
    double getLat();
    int getPageNo();
    int getPageSize();
    String getBusinessServiceType();
    String getVersion();
    void rendeNearBusinessSuccess(List<BusinessDto> businessDtos);
    void rendeNearBusinessFailuer(String failMes);
}
