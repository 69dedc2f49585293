/*
 * Declares one call that reports a door-access unlock attempt to the server.
 */
package com.pellevex.anjia.home.model.car;

/**
 * 记录蓝牙门禁开门日志
 */
public interface AccesscontrolModel {
    void synchronizationAccessControlInfo(String Mac, int reasult,int bluetoothErrorCode);
}
