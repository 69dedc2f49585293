/*
 * Declares one presenter action, canOrder, which takes no arguments and returns nothing.
 */
package com.pellevex.anjia.carsebright.presenter;

public interface CanOrderPresenter {
    void canOrder();
}
