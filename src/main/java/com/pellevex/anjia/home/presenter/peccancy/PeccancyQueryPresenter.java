/*
 * Starts a violation-record query for the given request values.
 */
package com.pellevex.anjia.home.presenter.peccancy;

import com.pellevex.anjia.vo.PeccancyVo;

public interface PeccancyQueryPresenter {
    void startQueryData(PeccancyVo vo);
}
