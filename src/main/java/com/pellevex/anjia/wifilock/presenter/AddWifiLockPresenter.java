/*
 * Contract for adding a Wi-Fi lock: push credentials, read SSID, stop.
 */
package com.pellevex.anjia.wifilock.presenter;

/**
 * 添加智能锁
 */
public interface AddWifiLockPresenter {

    public  void configWifi();

    public  String getSSid();

    public void stopConnect();

}
