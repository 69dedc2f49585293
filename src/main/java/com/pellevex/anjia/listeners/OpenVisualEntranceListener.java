/*
 * Two no-argument callbacks reporting a successful or failed open, neither carrying a reason.
 */
package com.pellevex.anjia.listeners;

/**
 * Desc:实现视觉门禁的开门回调
 */

public interface OpenVisualEntranceListener {
    public void onOpenSuccess();

    public void onOpenFail();

}
