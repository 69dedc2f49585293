/*
 * Contract in which the implementor supplies gas number, business number and a type string, then
 * receives the config DTO with a separate RechargeConfListBean list, or a failure message.
 */
package com.pellevex.anjia.refuel.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.refuel.dto.RechargeConfListBean;
import com.pellevex.anjia.refuel.dto.ReqRechargeConfDto;

import java.util.List;

public interface ReqRechargeConfView extends BaseView{

    String reqRechargeGasNum();

    String reqRechargeBusinessNum();

    String reqRechargeType();

    void getReqRechargeConfSuccess(ReqRechargeConfDto reqRechargeConfDto, List<RechargeConfListBean> rechargeConfList);

    void getReqRechargeConfFailure(String message);

}
