/*
 * Reports a C6 reply to an OnOpenListener: status byte 5 equal to zero calls onSuccess, any other
 * value calls onFail, and frames shorter than 6 bytes give no callback.
 */
package com.pellevex.anjia.carsebright.openlock.commandHandler;

import com.pellevex.anjia.carsebright.openlock.command.CommandHandler;
import com.pellevex.anjia.carsebright.openlock.commandHandler.listener.OnOpenListener;

public class UserMacOpen implements CommandHandler {

	public static final String HEAD = "C6";
	OnOpenListener mOnOpenListener;

	public UserMacOpen(OnOpenListener onSetPassListener) {
		mOnOpenListener = onSetPassListener;
	}

	@Override
	public void post(byte[] data) {
		if (data.length >= 6) {
			if (data[5] == 0) {
				mOnOpenListener.onSuccess();
			} else {
				mOnOpenListener.onFail();
			}
		}
	}
}
