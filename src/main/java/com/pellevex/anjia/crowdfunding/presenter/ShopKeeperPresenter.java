/*
 * Contract for asking whether the user has an unpaid order in a project.
 */
package com.pellevex.anjia.crowdfunding.presenter;

import com.pellevex.anjia.crowdfunding.vo.CrowdfundingInfoVo;

/**
 * 查询当前用户在该项目有无未支付的订单
 */
public interface ShopKeeperPresenter {
    void reqUnpaidOrder(CrowdfundingInfoVo vo);
}
