/*
 * Contract for creating a property payment order, with outcomes reported to a listener.
 */
package com.pellevex.anjia.carsebright.model;

import com.pellevex.anjia.vo.PropertyPayVo;

public interface PayPropertyModel {

    void createPropertyPayOrder(PropertyPayVo vo, PayPropertyModelImpl.CreatePropertyPayListener listener,int payType);
}
