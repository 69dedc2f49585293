/*
 * Declares the single action that starts adding a new car for the user.
 */
package com.pellevex.anjia.illegal.presenter;

public interface AddNewCarPresenter {
    void addNewCar();
}
