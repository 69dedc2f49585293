/*
 * One-call contract, implemented by both remote-open presenters, that starts a remote open.
 */
package com.pellevex.anjia.entranceguard.presenter;

public interface RemoteOpenPresenter {
    void remoteOpen();
}
