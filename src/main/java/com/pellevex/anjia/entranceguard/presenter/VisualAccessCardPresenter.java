/*
 * Single-call contract to submit an access card authentication, with no arguments.
 */
package com.pellevex.anjia.entranceguard.presenter;

public interface VisualAccessCardPresenter {
    void postAuthencateAccessCard();
}
