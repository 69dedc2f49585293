package com.pellevex.anjia.carsebright.presenter;

/**
 * Marker interface for the property-payment presenter; it declares no methods.
 */
public interface PayPropertyPresenter {
}
