/*
 * Contract for saving click times, with a listener offering success and failure callbacks.
 */
package com.pellevex.anjia.home.model.main;

public interface SaveClickTimesModel {
    void saveClickTimes();

    interface SaveClickTimesListener{
        void onSaveClickTimesSuccess();
        void onSaveClickTimesFailuer();
    }
}
