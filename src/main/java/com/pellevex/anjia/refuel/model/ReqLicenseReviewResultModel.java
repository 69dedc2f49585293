/*
 * Declares the licence review result request and its nested listener, which receives a list of
 * ReqLicenseReviewResultDto on success or a message on failure.
 */
package com.pellevex.anjia.refuel.model;

import com.pellevex.anjia.refuel.dto.ReqLicenseReviewResultDto;
import com.pellevex.anjia.refuel.vo.ReqLicenseReviewResultVo;

import java.util.List;

public interface ReqLicenseReviewResultModel {
	public void reqLicenseReviewResult(ReqLicenseReviewResultVo req, ReqLicenseReviewResultListener listener);

	public interface ReqLicenseReviewResultListener{
		void reqLicenseReviewResultSuccess(List<ReqLicenseReviewResultDto> list);
		void reqLicenseReviewResultFailure(String msg);
	}
}
