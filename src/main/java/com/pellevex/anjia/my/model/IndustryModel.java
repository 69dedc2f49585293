/*
 * Contract for loading the full industry list, delivered through GetIndustryListener as
 * IndustryDto objects or a failure message.
 */
package com.pellevex.anjia.my.model;

import com.pellevex.anjia.dto.IndustryDto;

import java.util.List;

public interface IndustryModel {

	/**
	 * 获取行业
	 */
	void getIndustry(GetIndustryListener listener);

	interface GetIndustryListener{
		void onSuccess(List<IndustryDto> list);
		void onFailure(String msg);
	}
}
