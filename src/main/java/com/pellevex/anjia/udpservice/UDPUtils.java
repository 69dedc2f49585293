/*
 * Holds one UDP endpoint address together with the MINA datagram connector and session that other
 * code creates and stores here. The address is fixed at construction, while the connector and
 * session start as null and stay null until their setters are called.
 */
package com.pellevex.anjia.udpservice;

import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.nio.NioDatagramConnector;

import java.net.InetSocketAddress;

/**
 * UDP 长连接的地址、连接器与会话
 */
public class UDPUtils {

    private final InetSocketAddress inetSocketAddress;
    private NioDatagramConnector connector;
    private IoSession session;

    /**
     * InetSocketAddress tries to resolve the host name immediately, and a port outside 0 to 65535
     * throws IllegalArgumentException.
     */
    public UDPUtils(String host, int port) {
        inetSocketAddress = new InetSocketAddress(host, port);
    }

    public InetSocketAddress getInetSocketAddress() {
        return inetSocketAddress;
    }

    public void setConnector(NioDatagramConnector connector) {
        this.connector = connector;
    }

    /**
     * The setter requires the concrete NIO datagram type, but callers only get it back as the
     * general IoConnector interface.
     */
    public IoConnector getConnector() {
        return connector;
    }

    public IoSession getSession() {
        return session;
    }

    public void setSession(IoSession session) {
        this.session = session;
    }
}
