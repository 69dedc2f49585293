/*
 * Callbacks for a screen that loads community records by id and changes a community binding, each
 * with a success and a failure path.
 */
package com.pellevex.anjia.washclothes.view;

import com.pellevex.anjia.dto.CommunityDto;

import java.util.List;

public interface AddressRegionView {
    void getCommunityInfoByIdSuccess(List<CommunityDto> communityDtos);

    void getCommunityInfoByIdFail(String msg);

    void modifyCommunityBundleSuccess();

    void modifyCommunityBundleFail(String msg);
}
