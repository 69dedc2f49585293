/*
 * Screen contract that receives a list of AxdDto items to render.
 */
package com.pellevex.anjia.my.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.AxdDto;

import java.util.List;

public interface AxdView extends BaseView {

	void renderAxd( List<AxdDto> userCommunityDtos);

	
}
