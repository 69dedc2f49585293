package com.pellevex.anjia.carsebright.openlock.commandHandler.listener;

/**
 * 设置密码指令结果回调，errType 为 CommandHandler.TYPE_ERR_UNKNOW 或 TYPE_ERR_ALREADY_SETPASS
 */
public interface OnSetPassListener {
    void onSuccess();

    void onFail(byte errType);
}
