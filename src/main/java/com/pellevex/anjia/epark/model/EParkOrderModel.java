/*
 * Contract for fetching a community's payment parameters and reporting them to a listener.
 */
package com.pellevex.anjia.epark.model;

import com.pellevex.anjia.vo.GetCommunityPayWayVo;

public interface EParkOrderModel {

    void getPayParameter(GetCommunityPayWayVo getCommunityPayWayVo, EParkOrderModelImpl.GetPayParameterListener getPayParameterListener);
}
