/*
 * Connection settings for a box; TransparentTransmission.init reads only ip and port to set its
 * socket target, while protocol and server are carried but not read there.
 */
package com.pellevex.anjia.wifilock.model;

/**
 * 透传模块的网络参数：协议（TCP）、服务器、IP与端口。
 */
public class NetworkProtocol {
    private String protocol;
    private String server;
    private String ip;
    private int port;

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
