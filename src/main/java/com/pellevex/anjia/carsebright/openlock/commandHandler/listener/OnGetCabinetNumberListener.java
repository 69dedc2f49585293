/*
 * On success, passes the number and a state byte; on failure, an error byte.
 */
package com.pellevex.anjia.carsebright.openlock.commandHandler.listener;

/**
 * 获取柜子格子号指令结果回调
 */
public interface OnGetCabinetNumberListener {
    void onGetSuccess(int cabinetNumber, byte state);

    void onGetFail(byte errType);
}
