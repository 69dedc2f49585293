/*
 * Contract for starting a partner order request from the screen.
 */
package com.pellevex.anjia.crowdfunding.presenter;

public interface GenerateOrderPartnerPresenter {
    //生成合伙人订单
    void getGenerateOrderPartner();
}
