/*
 * Two no-argument callbacks signalling a switch into the playing or paused state.
 */
package com.pellevex.anjia.listeners;

public interface VideoStatusListener {
    void playing();
    void pause();
}
