/*
 * Reports a C4 set-password reply to an OnSetPassListener from the status in byte 5: 0 calls
 * onSuccess, 1 fails with TYPE_ERR_ALREADY_SETPASS, and other values fail with TYPE_ERR_UNKNOW.
 * WasherSetLastPass and WasherSetWasherPass delegate here, so changes reach their replies too.
 */
package com.pellevex.anjia.carsebright.openlock.commandHandler;

import com.pellevex.anjia.carsebright.openlock.command.CommandHandler;
import com.pellevex.anjia.carsebright.openlock.commandHandler.listener.OnSetPassListener;

/**
 * 该指令为用户发出
 * 用户设置密码
 */
public class UserSetPass implements CommandHandler {
    public static final byte TYPE_ERR_ALREADY_SETPASS = 1;

    public static final String HEAD = "C4";

    OnSetPassListener mOnSetPassListener;

    public UserSetPass(OnSetPassListener onSetPassListener) {
        mOnSetPassListener = onSetPassListener;
    }

    @Override
    public void post(byte[] data) {
        // Frames under 7 bytes are ignored.
        if (data.length >= 7) {
            switch (data[5]) {
                case 0:
                    mOnSetPassListener.onSuccess();
                    break;
                case 1:
                    mOnSetPassListener.onFail(TYPE_ERR_ALREADY_SETPASS);
                    break;
                default:
                    mOnSetPassListener.onFail(TYPE_ERR_UNKNOW);
                    break;
            }
        }
    }
}
