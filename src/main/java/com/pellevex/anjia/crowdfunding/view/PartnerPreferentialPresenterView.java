/*
 * Screen contract for partner discount info. It supplies a project id and receives the discount
 * data or a failure message.
 */
package com.pellevex.anjia.crowdfunding.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.PartnerPreferentialDto;

/**
 * 合伙人优惠信息的界面：给出项目id，接收优惠信息
 */
public interface PartnerPreferentialPresenterView extends BaseView {
    String getId();

    void Success(PartnerPreferentialDto partnerPreferentialDto);

    /**
     * Failure callback, kept under this capitalised name like
     * GenerateOrderPartnerPresenterView.Fail.
     */
    void Fail(String msg);
}
