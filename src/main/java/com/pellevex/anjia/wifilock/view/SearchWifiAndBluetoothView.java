package com.pellevex.anjia.wifilock.view;

/**
 * 搜索智能锁
 */
public interface SearchWifiAndBluetoothView {

}
