/*
 * Reports a C5 reply to an OnOpenListener: byte 5 equal to zero calls onSuccess, any other value
 * onFail. The washer play handlers reuse this parsing, and frames under 7 bytes give no callback.
 */
package com.pellevex.anjia.carsebright.openlock.commandHandler;

import com.pellevex.anjia.carsebright.openlock.command.CommandHandler;
import com.pellevex.anjia.carsebright.openlock.commandHandler.listener.OnOpenListener;

/**
 * 用户密码开锁
 */
public class UserPassOpen implements CommandHandler {
    public static final String HEAD = "C5";

    OnOpenListener mOnOpenListener;

    public UserPassOpen(OnOpenListener onSetPassListener) {
        mOnOpenListener = onSetPassListener;
    }

    @Override
    public void post(byte[] data) {
        if (data.length >= 7) {
            if (data[5] == 0) {
                mOnOpenListener.onSuccess();
            } else {
                mOnOpenListener.onFail();
            }
        }
    }
}
