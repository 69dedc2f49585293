/*
 * Callbacks for AT command results: responses, file sending, command-mode entry and exit, reset
 * and reload.
 */
package com.pellevex.anjia.wifilock.model;

public interface ATCommandListener {
    void onResponse(String response);
    void onSendFile(boolean isOpen);
    void onResponseOfSendFile(String response);
    void onEnterCMDMode(boolean isEntered);
    void onExitCMDMode(boolean isExited, NetworkProtocol protocol);
    void onReset(final boolean isSucceed);
    void onReload(final boolean isSucceed);
}
