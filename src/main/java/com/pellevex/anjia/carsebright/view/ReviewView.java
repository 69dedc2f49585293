/*
 * Screen callbacks that receive a list of review records together with a carwashRecharge int, or a
 * failure message.
 */
package com.pellevex.anjia.carsebright.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.ReviewDto;

import java.util.List;

public interface ReviewView extends BaseView {
    void findReviewSuccess(List<ReviewDto> reviewDtoList, int carwashRecharge);
    void findReviewFailure(String failMes);
}
