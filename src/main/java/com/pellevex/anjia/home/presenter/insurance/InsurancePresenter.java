/*
 * Insurance application submission from an InsuranceVo.
 */
package com.pellevex.anjia.home.presenter.insurance;

import com.pellevex.anjia.vo.InsuranceVo;

/**
 * 描述：保险Presenter
 */

public interface InsurancePresenter {
    void reqApplication(InsuranceVo insuranceVo);
}
