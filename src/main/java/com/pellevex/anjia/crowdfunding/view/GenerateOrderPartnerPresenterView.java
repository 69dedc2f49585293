/*
 * Screen contract for creating a partner order. The screen supplies name, phone, amount and
 * project id, and receives the created order or a failure message.
 */
package com.pellevex.anjia.crowdfunding.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.GenerateOrderPartnerDto;

/**
 * 生成合伙人订单的界面：给出姓名、电话、金额和项目id，接收生成的订单
 */
public interface GenerateOrderPartnerPresenterView extends BaseView {
    String getName();

    String getPhone();

    String getMoney();

    String getId();

    /**
     * The received order is what PartnerPayActivity reads under "generateOrderPartnerDto".
     */
    void onSuccess(GenerateOrderPartnerDto generateOrderPartnerDto);

    void Fail(String msg);
}
