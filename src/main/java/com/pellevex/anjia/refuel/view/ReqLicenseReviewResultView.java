/*
 * Contract in which the implementor supplies gas number, business number and member user name, the
 * three fields of ReqLicenseReviewResultVo, and receives either a list of review results or an
 * error message.
 */
package com.pellevex.anjia.refuel.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.refuel.dto.ReqLicenseReviewResultDto;

import java.util.List;

public interface ReqLicenseReviewResultView extends BaseView{

    String getGasNum();

    String getBusinessNum();

    String getMemberUserName();

    void reqLicenseReviewResultSuccess(List<ReqLicenseReviewResultDto> reqLicenseReviewResultDtoList);

    void reqLicenseReviewResultFailure(String errorMessage);

}
