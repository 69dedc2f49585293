package com.pellevex.anjia.my.presenter;

/**
 * Sends the view's feedback text and phone number.
 */
public interface OpinionPresenter {
    void submit();
}
