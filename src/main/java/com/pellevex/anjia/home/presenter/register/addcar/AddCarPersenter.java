/*
 * Declares the two add-car presenter actions: checking existing cars and adding one.
 */
package com.pellevex.anjia.home.presenter.register.addcar;

public interface AddCarPersenter {
    void checkCar();
    void addCar();
}
