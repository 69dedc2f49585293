/*
 * Declares fetching the list of viewable communities and the listener that receives it.
 */
package com.pellevex.anjia.lifepayment.model;

import com.pellevex.anjia.lifepayment.dto.LifePayCommunityDto;

import java.util.List;

/**可查看的小区列表**/
public interface FindJurisdictionModel {

    void findMyJurisdiction(FindMyJurisdictionListener findMyJurisdictionListener);

    /**
     * On failure, the listener gets a message instead of a list.
     */
    interface FindMyJurisdictionListener{
        void findMyJurisdictionSuccess(List<LifePayCommunityDto> communityDtoList);
        void findMyJurisdictionFailure(String msg);
    }

}
