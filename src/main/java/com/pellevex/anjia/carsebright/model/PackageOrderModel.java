/*
 * Declares placing and cancelling a package order from a CarBrighterOrderVo; the cancel listener
 * is defined here and the booking listener in the implementation.
 */
package com.pellevex.anjia.carsebright.model;

import com.pellevex.anjia.vo.CarBrighterOrderVo;

/**
 * 请求网络的业务层
 */
public interface PackageOrderModel {
    void bookingOrder(CarBrighterOrderVo carBrighterOrderVo, PackageOrderModelImpl.PackageOrderListener listener);
    void cancelOrder(CarBrighterOrderVo carBrighterOrderVo, CancelOrderListener listener);
    interface CancelOrderListener{
        void cancelOrderSuccess();
        void cancelOrderFailure(String error);
    }
}
