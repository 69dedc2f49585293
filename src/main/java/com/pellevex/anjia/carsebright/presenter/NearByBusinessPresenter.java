/*
 * Declares one argument-free presenter request for nearby business data.
 */
package com.pellevex.anjia.carsebright.presenter;

public interface NearByBusinessPresenter {
    void getNearBusiness();
}
