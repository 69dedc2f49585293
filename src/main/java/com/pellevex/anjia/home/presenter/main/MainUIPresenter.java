/*
 * Declares loading the user's cars and fetching the user's information.
 */
package com.pellevex.anjia.home.presenter.main;

public interface MainUIPresenter {
    void loadUserCarInfo();
    void user();
}
