/*
 * Declares the single action that sends a tenement user type change.
 */
package com.pellevex.anjia.my.presenter;

public interface SetTenementsUserTypePresenter {

    void setTenementsUserType();
}
