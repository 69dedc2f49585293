/*
 * Contract for searching communities. The implementation posts a BaseVo and returns either the
 * whole BaseDto or an error message.
 */
package com.pellevex.anjia.community.model;

import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.vo.BaseVo;

public interface SearchCommunityModel {
	public void searchCommunity(BaseVo baseVo, SearchCommunityListener searchCommunityListener);
	public interface SearchCommunityListener{
		void searchCommunitySuccess(BaseDto baseDto);
		void searchCommunityFailuer(String msg);
	}
}
