/*
 * Callback contract for a screen that receives a community pay-way result or a failure message.
 */
package com.pellevex.anjia.epark.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.CommunityPayWayDto;

public interface EParkOrderView extends BaseView {
    void onSuccess(CommunityPayWayDto result);
    void onFail(String msg);
}
