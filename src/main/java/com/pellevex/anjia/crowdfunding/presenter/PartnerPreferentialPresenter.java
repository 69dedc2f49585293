/*
 * Contract for requesting the partner discount of a project.
 */
package com.pellevex.anjia.crowdfunding.presenter;

public interface PartnerPreferentialPresenter  {
    //获取合伙人优惠
    void partnerPreferential();
}
