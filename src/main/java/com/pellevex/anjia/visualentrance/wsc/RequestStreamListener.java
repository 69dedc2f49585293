/*
 * Listener through which a RequestStreamEvent is handed to doAction.
 */
package com.pellevex.anjia.visualentrance.wsc;

import java.util.EventListener;

public interface RequestStreamListener extends EventListener {
    public void doAction(RequestStreamEvent requestStreamEvent);
}
