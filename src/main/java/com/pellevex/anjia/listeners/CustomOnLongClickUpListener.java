/*
 * Single no-argument callback whose one method receives no View, position or payload.
 */
package com.pellevex.anjia.listeners;

public interface CustomOnLongClickUpListener {
    void onLongClickUpListener();
}
