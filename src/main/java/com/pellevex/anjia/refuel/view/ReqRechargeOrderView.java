/*
 * Contract for a recharge order query in which the implementor receives either a
 * ReqRechargeOrderDto list or an error message.
 */
package com.pellevex.anjia.refuel.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.refuel.dto.ReqRechargeOrderDto;

import java.util.List;

public interface ReqRechargeOrderView extends BaseView{

    /**
     * These seven getters share names and signatures with ReqOilOrderView's, so a class
     * implementing both interfaces has one method per name that serves both queries.
     */
    String getReqOilOrderGasNum();

    String getReqOilOrderBusinessNum();

    String getReqOilOrderStartTime();

    String getReqOilOrderEndTime();

    String getReqOilOrderType();

    String getReqOilOrderOrderStatus();

    String getReqOilOrderMemberUserName();

    void getReqRechargeOrderSuccess(List<ReqRechargeOrderDto> reqRechargeOrderDtoList);

    void getReqRechargeOrderFailure(String errorMessgee);

}
