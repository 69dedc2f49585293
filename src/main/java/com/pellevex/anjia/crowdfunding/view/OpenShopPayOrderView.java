/*
 * Screen contract for creating a shop-opening order. There are three outcomes: a new order, an
 * order that already exists (identified by project), or a full project.
 */
package com.pellevex.anjia.crowdfunding.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.crowdfunding.dto.OpenShopPayOrderDto;

/**
 * 创建开店订单的界面：订单已建好、已有订单、店铺已满
 */
public interface OpenShopPayOrderView extends BaseView {
    void handleShopPayOrder(OpenShopPayOrderDto.ExtrDatas ext);

    /**
     * Only the project id is passed, not the existing order itself.
     */
    void onShopOrderExisted(String projectId);

    void shopFull();
}
