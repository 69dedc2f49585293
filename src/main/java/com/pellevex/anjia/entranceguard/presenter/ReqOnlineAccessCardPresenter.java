/*
 * Single-call contract requesting online access card data, with no arguments.
 */
package com.pellevex.anjia.entranceguard.presenter;

public interface ReqOnlineAccessCardPresenter {
    void reqOnlineAccessCard();
}
