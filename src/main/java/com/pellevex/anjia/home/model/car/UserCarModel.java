/*
 * Declares two asynchronous loads, the user's car list and the user profile, both reporting
 * through the same listener type.
 */
package com.pellevex.anjia.home.model.car;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 获取用户车辆列表及蓝牙闸机状态
 */
public interface UserCarModel {
    void getAllUserCar(final UserCarModelImpl.OnLoadListListener listener);

    void getUserInformation(final UserCarModelImpl.OnLoadListListener listener, BaseVo baseVo);
}
