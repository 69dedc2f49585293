/*
 * Screen contract for the shop-opening info page. It gets the info payload and can be asked to
 * close itself.
 */
package com.pellevex.anjia.crowdfunding.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.crowdfunding.dto.OpenShopInformationDto;

/**
 * 开店信息界面
 */
public interface OpenShopInformationView extends BaseView {
    void onSuccess(OpenShopInformationDto.ExtrDatas ext);

    /**
     * Lets the presenter close the screen, for instance after an error.
     */
    void finishActivity();
}
