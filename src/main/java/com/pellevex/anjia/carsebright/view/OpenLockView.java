/*
 * Screen callbacks that toggle progress, supply a URL and an id, and receive check and open
 * results as messages.
 */
package com.pellevex.anjia.carsebright.view;

public interface OpenLockView {
    void showProcess();
    void hideProcess();
    String getURL();
    void openSuccess(String info);
    void openFail(String info);
    void checkFail(String info);
    void checkSuccess(String info);
    long getId();
}
