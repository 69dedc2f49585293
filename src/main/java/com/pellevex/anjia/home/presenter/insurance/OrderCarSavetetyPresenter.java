/*
 * Single operation on a car insurance order.
 */
package com.pellevex.anjia.home.presenter.insurance;

public interface OrderCarSavetetyPresenter {
    void operatorOrder();

}
