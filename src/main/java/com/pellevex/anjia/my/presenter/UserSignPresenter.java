/*
 * Declares the single user sign-in action.
 */
package com.pellevex.anjia.my.presenter;

public interface UserSignPresenter {

    void userSign();
}
