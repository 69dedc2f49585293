/*
 * Reports a C5 reply to an OnSetPassListener by the status in byte 5: 0 is success, 1 fails with
 * TYPE_ERR_ALREADY_SETPASS, anything else with TYPE_ERR_UNKNOW.
 */
package com.pellevex.anjia.carsebright.openlock.commandHandler;

import com.pellevex.anjia.carsebright.openlock.command.CommandHandler;
import com.pellevex.anjia.carsebright.openlock.commandHandler.listener.OnSetPassListener;

/**
 * 该指令为用户发出
 * 用户密码开锁
 */
public class UserOpen implements CommandHandler{
	public static final byte TYPE_ERR_ALREADY_SETPASS = 1;
	
	/**
	 * Same header value as UserPassOpen.
	 */
	public static final String HEAD = "C5";

	OnSetPassListener mOnSetPassListener;

	public UserOpen(OnSetPassListener onSetPassListener) {
		mOnSetPassListener = onSetPassListener;
	}

	@Override
	public void post(byte[] data) {
        // At least 7 bytes are required though only byte 5 is read; shorter frames give no
        // callback.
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
