/*
 * Single no-argument callback whose method name starts with a capital letter, so implementers must
 * match that exact spelling.
 */
package com.pellevex.anjia.listeners;

public interface HangUpListener {
    void HangUpReceive();
}
