/*
 * Declares one request taking an OpenShopInformationVo, with results delivered to a listener
 * nested in OpenShopInformationModelImpl.
 */
package com.pellevex.anjia.crowdfunding.model;

import com.pellevex.anjia.crowdfunding.vo.OpenShopInformationVo;

public interface OpenShopInformationModel {
    void getOpenShopInformation(OpenShopInformationVo openShopInformationVo, OpenShopInformationModelImpl.OnGetOpenShopInformationListener listener);
}
