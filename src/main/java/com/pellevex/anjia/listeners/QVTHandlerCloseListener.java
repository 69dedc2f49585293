/*
 * Single no-argument callback whose capitalised method name must be matched exactly by
 * implementers.
 */
package com.pellevex.anjia.listeners;

public interface QVTHandlerCloseListener {
    void SessionCloseListener();
}
