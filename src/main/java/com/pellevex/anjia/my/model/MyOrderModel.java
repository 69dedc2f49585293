/*
 * Declares the order query and its listener, which receives the order list together with the
 * server's total count.
 */
package com.pellevex.anjia.my.model;

import com.pellevex.anjia.dto.MyOrderDto;
import com.pellevex.anjia.vo.MyOrderVo;

import java.util.List;

public interface MyOrderModel {
    void getOrderInfos(MyOrderVo myOrderVo, GetOrderInfosListener listener);
    interface GetOrderInfosListener{
        void onSuccess(List<MyOrderDto> orderDtos, int totalNum);
        void onFail(String result);
    }
}
