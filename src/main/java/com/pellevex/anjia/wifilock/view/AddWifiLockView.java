/*
 * View callbacks for adding a Wi-Fi lock, including password input.
 */
package com.pellevex.anjia.wifilock.view;

/**
 * 添加智能锁
 */
public interface AddWifiLockView {

    public  String getWifiPwd();

    void onConnectTimeOut();

    void onConnect();

    void onConnectOk();

}
