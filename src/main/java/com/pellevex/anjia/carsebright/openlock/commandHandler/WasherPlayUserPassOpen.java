/*
 * Handles the C7 reply by passing each frame to a new UserPassOpen with the same listener, so it
 * shares that class's length check and status rule; only the header differs.
 */
package com.pellevex.anjia.carsebright.openlock.commandHandler;

import com.pellevex.anjia.carsebright.openlock.command.CommandHandler;
import com.pellevex.anjia.carsebright.openlock.commandHandler.listener.OnOpenListener;

/**
 * 用户密码开锁
 */
public class WasherPlayUserPassOpen implements CommandHandler {
    public static final String HEAD = "C7";

    OnOpenListener mOnOpenListener;

    public WasherPlayUserPassOpen(OnOpenListener onSetPassListener) {
        mOnOpenListener = onSetPassListener;
    }

    @Override
    public void post(byte[] data) {
        new UserPassOpen(mOnOpenListener).post(data);
    }
}
