/*
 * Declares two access card calls, one that posts an authentication and one that queries it.
 */
package com.pellevex.anjia.entranceguard.presenter;

public interface AuthencateAccessCardPresenter {
    
    void postAuthencateAccessCard();

    void getAuthencateAccessCard();
}
