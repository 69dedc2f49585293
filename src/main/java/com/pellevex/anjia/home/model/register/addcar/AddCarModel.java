/*
 * Declares car adding, with results delivered through AddCarModelImpl's AddCarListenner callback.
 */
package com.pellevex.anjia.home.model.register.addcar;

public interface AddCarModel {
    void addCar(AddCarModelImpl.AddCarListenner addCarListenner, String communityId, String carNumber);
}
