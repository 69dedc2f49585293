/*
 * Callbacks for a pass-through channel: open result and received bytes.
 */
package com.pellevex.anjia.wifilock.model;

public interface TransparentTransmissionListener {
    void onOpen(boolean isOpen);
    void onReceive(byte[] buffer, int off);
}
