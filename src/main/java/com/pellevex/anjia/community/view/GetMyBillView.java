/*
 * Receives the list of bills on success, or a message on failure.
 */
package com.pellevex.anjia.community.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.community.dto.MyBillDto;

import java.util.List;

/**
 * 查看账单
 */
public interface GetMyBillView extends BaseView {

    void getMyBillsSuccess(List<MyBillDto> dtoList);

    void getMyBillsFailure(String msg);
}
