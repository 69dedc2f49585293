/*
 * Contract for order-list, stop-record and order-cancel requests, all reporting through one
 * GetMyOrderListListener with separate callbacks per request.
 */
package com.pellevex.anjia.epark.model;

import com.pellevex.anjia.epark.vo.StopRecordVo;
import com.pellevex.anjia.vo.MyOrderListVo;

public interface MyOrderModel {
    void getMyOrderList(MyOrderListVo myOrderListVo, MyOrderModelImpl.GetMyOrderListListener listener);
    void getMyStopRecords(StopRecordVo stopRecordVo, MyOrderModelImpl.GetMyOrderListListener listener);
    void cancelOrder(String orderSn, MyOrderModelImpl.GetMyOrderListListener listener);
}
