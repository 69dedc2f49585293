/*
 * Receives the user's violation orders as a list of MyOrderIllegalDto on success, or a message on
 * failure.
 */
package com.pellevex.anjia.illegal.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.illegal.dto.MyOrderIllegalDto;

import java.util.List;

public interface MyOrderIllegalView extends BaseView {
    public void getMyOrderIllegalSuccess(List<MyOrderIllegalDto> myOrderIllegalDtos);

    public void getMyOrderIllegalFailure(String msg);

}
