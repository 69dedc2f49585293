/*
 * Declares listing cars, setting a default car and deleting a car.
 */
package com.pellevex.anjia.my.presenter;

public interface MyCarsPresenter {

    void queryMyCars();
    void setDefaultCars();
    void deleteCar();
}
