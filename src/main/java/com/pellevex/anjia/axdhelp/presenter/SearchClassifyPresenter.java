/*
 * Contract for loading the list of classify entries.
 */
package com.pellevex.anjia.axdhelp.presenter;

public interface SearchClassifyPresenter {
    void searchClassify();
}
