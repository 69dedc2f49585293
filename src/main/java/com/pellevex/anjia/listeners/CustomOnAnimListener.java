/*
 * Two-method callback pairing a start notification with an end notification, neither carrying
 * data.
 */
package com.pellevex.anjia.listeners;

public interface CustomOnAnimListener {
    void onAnimStartListener();
    void onAnimEndListener();
}
