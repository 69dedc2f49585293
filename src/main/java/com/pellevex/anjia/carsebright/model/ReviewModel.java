/*
 * Declares fetching user reviews for a ReviewVo; the listener gets a ReviewDto list with an int
 * havaPicCount, or an error message.
 */
package com.pellevex.anjia.carsebright.model;

import com.pellevex.anjia.carsebright.vo.ReviewVo;
import com.pellevex.anjia.dto.ReviewDto;

import java.util.List;

/**
 * 用户评价的仓库交互层
 */
public interface ReviewModel {
    void findReview(ReviewVo vo, FindReviewListener listener);

    /**
     * 获取用户评价监听接口
     */
    interface FindReviewListener{
        void findReviewSuccess(List<ReviewDto> reviewList,int havaPicCount);
        void findReviewFailure(String s);
    }
}
