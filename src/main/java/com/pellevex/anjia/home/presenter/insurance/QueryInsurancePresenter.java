/*
 * Contract for fetching car insurance orders that match a query vo.
 */
package com.pellevex.anjia.home.presenter.insurance;

import com.pellevex.anjia.vo.QueryInsuranceVo;

public interface QueryInsurancePresenter {
    void getCarInsuranceOrders(QueryInsuranceVo carInsuranceOrderVo);
}
