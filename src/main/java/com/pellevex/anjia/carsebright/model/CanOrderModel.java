/*
 * Declares one call that posts a CanOrderVo and reports the outcome to a GetCanOrderListListener.
 */
package com.pellevex.anjia.carsebright.model;

import com.pellevex.anjia.carsebright.vo.CanOrderVo;

public interface CanOrderModel {
    void CanOrders(CanOrderVo canOrderVo, CanOrderModelImpl.GetCanOrderListListener getCanOrderListListener);
}
