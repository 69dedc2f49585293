/* Stand-in for the app's servers: one endpoint; returns the body to send (a String, or any object sent as JSON). */
package com.pellevex.anjia.server;

public interface Handler {
    Object handle(Request request) throws Exception;
}
