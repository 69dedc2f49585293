/*
 * Single entry point for loading the temporary list.
 */
package com.pellevex.anjia.home.presenter.temporary;

public interface TemporaryPresenter {
    void getTemporarys();
}
