/*
 * Declares the single action that records a click count.
 */
package com.pellevex.anjia.home.presenter.main;

public interface SaveClickTimesPresenter {
    void saveClickTimes();
}
