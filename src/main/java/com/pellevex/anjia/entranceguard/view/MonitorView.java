/*
 * Callbacks for up and down stream byte buffers, with length and user data.
 */
package com.pellevex.anjia.entranceguard.view;

public interface MonitorView {
    public void QVOnUpStreamListener(byte[] bytArrData, int iLen, long lUserData);
    public void QVOnDownStreamListener(byte[] bytArrData, int i, long lUserData);
}
