/*
 * Defines the contract for loading a member's unpaid refuel orders: the View supplies the request
 * inputs and shows the outcome, the Presenter's single no-argument call starts the request, and
 * the Model sends a BaseVo to a caller-given url and answers through a listener.
 */
package com.pellevex.anjia.refuel.contract;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.refuel.dto.GasOrderList;
import com.pellevex.anjia.refuel.dto.GetMemberWaitForPaidOrderDto;
import com.pellevex.anjia.refuel.model.GetMemberWaitForPaidOrderModel;
import com.pellevex.anjia.vo.BaseVo;

import java.util.List;

public interface GetMemberWaitForPaidOrderContract {
    /**
     * Success arrives either as one detailed order or as a list of orders, while failure carries
     * only a text message.
     */
    interface View extends BaseView {
        void getMemberWaitForPaidOrderSuccess(GetMemberWaitForPaidOrderDto getMemberWaitForPaidOrderDto);

        void getNoPayOrderSuccess(List<GasOrderList> getNoPayOrderDtoList);

        void getMemberWaitForPaidOrderFailure(String message);

        String getLicensePlateNumber();

        String getBusinessNum();//加油站编号

        String getVersion();

        String getGasOrderNo();//订单号

        String getGasNum();//加油站编号
    }

    interface Presenter {
        void getMemberWaitForPaidOrder();
    }

    interface Model {
        void getMemberWaitForPaidOrder(BaseVo baseVo, GetMemberWaitForPaidOrderModel.GetMemberWaitForPaidOrderListener
                getMemberWaitForPaidOrderListener, String url);
    }
}
