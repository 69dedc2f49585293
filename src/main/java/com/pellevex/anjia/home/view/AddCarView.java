/*
 * Screen contract: supplies frame, engine and car strings, receives add outcome.
 */
package com.pellevex.anjia.home.view;

public interface AddCarView {
    String getFrame();
    String getEngine();
    String getCar();
    void addSuccess();
    void AddFailure(String msg);
}
