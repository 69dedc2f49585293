/*
 * One box found by the LAN scan; Utils.decodeBroadcast2Module fills ip, mac and, when a third
 * field exists, moduleID, which is otherwise left null.
 */
package com.pellevex.anjia.wifilock.model;

/**
 * 局域网广播扫描到的一个WiFi透传模块（盒子）：序号、IP、MAC和模块型号，可在列表中勾选。
 */
public class Module {
    /**
     * Not set by decodeBroadcast2Module, so it stays 0 unless the caller numbers the modules.
     */
    private int id;
    private String ip;
    private String mac;
    private String moduleID;
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getModuleID() {
        return moduleID;
    }

    public void setModuleID(String moduleID) {
        this.moduleID = moduleID;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
