/*
 * Declares loading the next page of nearby service points and reloading from the first page.
 */
package com.pellevex.anjia.illegal.presenter;

public interface SelectServicePresenter {
    void downLoad();

    void reflesh();
}
