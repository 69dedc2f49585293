/*
 * Row of the scanned lock list: one MAC string plus a selection flag that starts false until
 * setChecked is called.
 */
package com.pellevex.anjia.wifilock;

/**
 * 扫描到的一个蓝牙门锁MAC，可在列表中勾选。
 */
public class MacDto {
    private String mac;
    private boolean checked;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
