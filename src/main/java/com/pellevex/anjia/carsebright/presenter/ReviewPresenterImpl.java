/*
 * Forwards a review query to a model created in the constructor. It relays to the view, unchanged,
 * either the review list with the total remark count or the failure message.
 */
package com.pellevex.anjia.carsebright.presenter;

import com.pellevex.anjia.carsebright.model.ReviewModel;
import com.pellevex.anjia.carsebright.model.ReviewModelImpl;
import com.pellevex.anjia.carsebright.view.ReviewView;
import com.pellevex.anjia.carsebright.vo.ReviewVo;
import com.pellevex.anjia.dto.ReviewDto;

import java.util.List;

public class ReviewPresenterImpl implements ReviewPresenter {

    private ReviewView view;
    private ReviewModel model;

    public ReviewPresenterImpl(ReviewView view) {
        this.view = view;
        this.model = new ReviewModelImpl();
    }

    @Override
    public void findReview(ReviewVo reviewVo) {
        // A new listener is made per call, so overlapping queries each report on their own.
        model.findReview(reviewVo, new ReviewModel.FindReviewListener() {
            @Override
            public void findReviewSuccess(List<ReviewDto> reviewList, int allRemarkCount) {
                view.findReviewSuccess(reviewList, allRemarkCount);
            }

            @Override
            public void findReviewFailure(String msg) {
                view.findReviewFailure(msg);
            }
        });
    }
}
