/*
 * Presenter call for fetching reviews matching a query.
 */
package com.pellevex.anjia.carsebright.presenter;

import com.pellevex.anjia.carsebright.vo.ReviewVo;

public interface ReviewPresenter {

    void findReview(ReviewVo reviewVo);
}
