package com.pellevex.anjia.community.presenter;

/**
 * Sends selected bills to another user to pay on the user's behalf.
 */
public interface SendAgentPayPresenter {

    void sendAgentPay();

}
