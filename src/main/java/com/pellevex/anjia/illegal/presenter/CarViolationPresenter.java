/*
 * Declares loading the user's car violations and deleting one of the user's cars.
 */
package com.pellevex.anjia.illegal.presenter;

public interface CarViolationPresenter {

    void getCarViolations();

    void deleteUserCar(String userName,String license);

}
