/*
 * No-argument callback for a long-click event, giving implementers no View or position.
 */
package com.pellevex.anjia.listeners;

public interface CustomOnLongClickListener {
    void onLongClickListener();
}
