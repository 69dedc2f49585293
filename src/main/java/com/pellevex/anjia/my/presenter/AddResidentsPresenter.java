/*
 * Declares the single action that submits a new resident.
 */
package com.pellevex.anjia.my.presenter;

public interface AddResidentsPresenter {
    void  addResidents();
}
