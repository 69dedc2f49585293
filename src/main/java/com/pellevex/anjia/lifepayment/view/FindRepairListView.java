/*
 * Supplies an int status and has three outcomes: a list on success, a separate no-data callback,
 * and a failure callback.
 */
package com.pellevex.anjia.lifepayment.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.lifepayment.dto.CommunityRepairDto;

import java.util.List;

public interface FindRepairListView extends BaseView {
    /**
     * Returns an int, the same type that CommunityServiceVo.setStatus accepts, where 0 is stored
     * as null.
     */
    int getStatus();
    void onGetCommunityServicesSuccess(List<CommunityRepairDto> communityServices);
    /**
     * Kept apart from the failure callback so that an empty result can be handled differently from
     * an error, even though both carry a String.
     */
    void onGetCommunityServicesNoData(String error);
    void onGetCommunityServicesFailuer(String error);

}
