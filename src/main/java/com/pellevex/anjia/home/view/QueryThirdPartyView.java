/*
 * Reports the outcome of a third-party query: a dto on success, or a message on failure.
 */
package com.pellevex.anjia.home.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.home.dto.ThirdPartyDto;

public interface QueryThirdPartyView extends BaseView{

	void queryThirdPartySuccess(ThirdPartyDto thirdPartyDto);

	void queryThirdPartyFailure(String msg);

}
