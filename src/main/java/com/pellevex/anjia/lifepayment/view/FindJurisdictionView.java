/*
 * Asks the screen for no input at all; it only receives a list of LifePayCommunityDto on success,
 * or an error string on failure.
 */
package com.pellevex.anjia.lifepayment.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.lifepayment.dto.LifePayCommunityDto;

import java.util.List;

public interface FindJurisdictionView  extends BaseView {
    void findMyJurisdictionSuccess(List<LifePayCommunityDto> jurisdictions);
    void findMyJurisdictionFailure(String error);

}
