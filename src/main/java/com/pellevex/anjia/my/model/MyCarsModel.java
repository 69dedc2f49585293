/*
 * Declares the car-list operations: fetching the user's plates, choosing the default car and
 * removing a car, each reporting through one shared listener type.
 */
package com.pellevex.anjia.my.model;

import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.vo.DeleteCarVo;
import com.pellevex.anjia.vo.SetDefaultCarVo;

public interface MyCarsModel {
    void queryMyCars(BaseVo baseVo, MyCarsModelImpl.MyCarsListener listener);
    void setDefaultCars(SetDefaultCarVo baseVo, MyCarsModelImpl.MyCarsListener listener);
    void deleteCar(DeleteCarVo baseVo, MyCarsModelImpl.MyCarsListener listener);


}
