/*
 * Contract for fetching a car insurance order list, answered through the listener nested in
 * CarInsuranceOrderModelImpl.
 */
package com.pellevex.anjia.home.model.insurance;

import com.pellevex.anjia.vo.CarInsuranceOrderVo;

/**
 * 获取汽车保险订单信息
 */
public interface CarInsuranceOrderModel {

    void getInsuranceOrder(CarInsuranceOrderVo vo, CarInsuranceOrderModelImpl.InsuranceOrderListener listener);
}
