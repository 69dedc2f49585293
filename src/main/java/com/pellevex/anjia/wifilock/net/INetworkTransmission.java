/*
 * Contract for a link: set host and port, open, send, receive, close.
 */
package com.pellevex.anjia.wifilock.net;

public interface INetworkTransmission {
    boolean open();
    void close();
    boolean send(String list);
    void onReceive(byte[] buffer, int off);
    void setParameters(String host, int port);
}
