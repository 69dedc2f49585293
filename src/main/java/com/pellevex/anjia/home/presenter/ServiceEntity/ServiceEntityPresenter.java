/*
 * Declares the single call that requests the service entity list.
 */
package com.pellevex.anjia.home.presenter.ServiceEntity;

public interface ServiceEntityPresenter {
    void getServiceEntity();
}
