/*
 * Remote-open callbacks that carry messages, plus an access-number getter; it does not extend
 * BaseView.
 */
package com.pellevex.anjia.entranceguard.view;

public interface RemoteOpenView {
    void remoteOpenSuccess(String msg);
    void remoteOpenTimeOut(String msg);
    void remoteOpenError(String msg);
    String getAccessNumber();
}
