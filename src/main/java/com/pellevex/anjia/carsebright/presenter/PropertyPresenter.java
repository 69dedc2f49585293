/*
 * Declares one call that requests community property data for a PropertyVo.
 */
package com.pellevex.anjia.carsebright.presenter;

import com.pellevex.anjia.vo.PropertyVo;

public interface PropertyPresenter {
    void GetCommunity(PropertyVo propertyVo);
}
