/*
 * Plain holder for one module's reply: SmartLinkManipulator.decode fills mac and ip, taking ip
 * from the reply's sender when only a MAC came back, and mid stays null unless a third field
 * arrived.
 */
package com.pellevex.anjia.wificonfig.config;

/**
 * 一键配网后应答的WiFi模块：MAC、IP和模块型号。
 */
public class ModuleInfo {
    private String mac;
    private String ip;
    private String mid;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
