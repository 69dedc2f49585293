/*
 * Declares one presenter call that fetches appraisals for a given AppraiseVo.
 */
package com.pellevex.anjia.washclothes.presenter;

import com.pellevex.anjia.vo.AppraiseVo;

/**
 * 干洗评价
 */

public interface AppraisePresenter {
    void getAppraises(AppraiseVo vo);
}
