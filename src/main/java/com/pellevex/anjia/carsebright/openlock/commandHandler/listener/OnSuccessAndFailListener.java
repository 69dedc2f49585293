/*
 * Plain success-or-failure callback carrying no result data.
 */
package com.pellevex.anjia.carsebright.openlock.commandHandler.listener;

/**
 * 设置类指令结果回调
 */
public interface OnSuccessAndFailListener {
    void onSuccess();

    void onFail();
}
