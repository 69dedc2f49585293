/*
 * Defines how to fetch the user's violation-handling orders: the caller passes a request vo and
 * receives either the parsed order list or a failure message.
 */
package com.pellevex.anjia.illegal.model;

import com.pellevex.anjia.illegal.dto.MyOrderIllegalDto;
import com.pellevex.anjia.illegal.vo.MyOrderIllegalVo;

import java.util.List;

public interface MyOrderIllegalModel {

    void getMyOrderIllegal(MyOrderIllegalVo myOrderIllegalVo,GetMyOrderIllegalListener getMyOrderIllegalListener);

    interface GetMyOrderIllegalListener{

        void getMyOrderIllegalSuccess(List<MyOrderIllegalDto> myOrderIllegalDtos);

        void getMyOrderIllegalFailure(String msg);
    }

}
