/*
 * Declares fetching and deleting the user's existing authorization records.
 */
package com.pellevex.anjia.entranceguard.presenter;

/**
 *  已有权限记录
 */

public interface HaveAuthorizedPresenter {
    void getHaveAuthorized();

    void deleteHaveAuthorized();
}
