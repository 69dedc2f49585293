/*
 * Contract for fetching shop information for a given request object.
 */
package com.pellevex.anjia.crowdfunding.presenter;

import com.pellevex.anjia.crowdfunding.vo.OpenShopInformationVo;

public interface OpenShopInformationPresenter {
    // 获取店铺信息
    void getOpenShopInformation(OpenShopInformationVo vo);
}
