/*
 * Declares fetching the violation details for a vehicle chosen by the view.
 */
package com.pellevex.anjia.illegal.presenter;

public interface IllegalDetailsPresenter {

    void getIllegalDetails();

}
