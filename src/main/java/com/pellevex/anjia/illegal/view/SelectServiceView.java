/*
 * Service-point search screen: it supplies keyword, search radius and location as strings, then
 * receives the nearby services found or a failure message.
 */
package com.pellevex.anjia.illegal.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.illegal.dto.NearServiceDto;

import java.util.List;

public interface SelectServiceView extends BaseView {
    String getKeyword();

    String getSearchRadius();

    String getLocation();

    void rendeServiceSuccess(List<NearServiceDto> nearServiceDto);

    void rendeServiceFailuer(String msg);
}
