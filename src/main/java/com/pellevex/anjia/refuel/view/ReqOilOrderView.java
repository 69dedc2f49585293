/*
 * Contract for an order query in which the implementor supplies seven filter strings, including a
 * start and an end time, and receives four summary totals with the order list, or an error
 * message.
 */
package com.pellevex.anjia.refuel.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.refuel.dto.ReqOilOrderDto;

import java.util.List;

public interface ReqOilOrderView extends BaseView{

    String getReqOilOrderGasNum();

    String getReqOilOrderBusinessNum();

    String getReqOilOrderStartTime();

    String getReqOilOrderEndTime();

    String getReqOilOrderType();

    String getReqOilOrderOrderStatus();

    String getReqOilOrderMemberUserName();

    /**
     * The totals are boxed Double and Integer values, which can be null; unboxing a null one
     * throws NullPointerException.
     */
    void getReqOilOrderSuccess(Double oilAmount, Double oilQuantity, Integer orderCount, Double discountAmount, List<ReqOilOrderDto> reqOilOrderDtoList);

    void getReqOilOrderFailure(String errorMessge);

}
