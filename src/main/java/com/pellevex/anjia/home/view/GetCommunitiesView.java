/*
 * Screen contract that receives the communities result as a GetCommunitiesDto or as a failure
 * message.
 */
package com.pellevex.anjia.home.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.home.dto.GetCommunitiesDto;

public interface GetCommunitiesView extends BaseView {
    void getCommunitiesSuccess(GetCommunitiesDto result);
    void getCommunitiesFailure(String msg);
}
