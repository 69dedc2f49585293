/*
 * Two-way result callback carrying no data on either outcome.
 */
package com.pellevex.anjia.carsebright.openlock.commandHandler.listener;

/**
 * 开锁指令结果回调
 */
public interface OnOpenListener {
    void onSuccess();

    void onFail();
}
