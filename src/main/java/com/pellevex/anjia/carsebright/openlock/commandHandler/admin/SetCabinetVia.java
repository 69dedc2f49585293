/*
 * Reports the C3 reply to setting the cabinet entry and exit, using the same header value as
 * UserGetCabinetNumber but a different listener: byte 5 zero calls onSuccess, other values onFail,
 * frames under 7 bytes ignored.
 */
package com.pellevex.anjia.carsebright.openlock.commandHandler.admin;

import com.pellevex.anjia.carsebright.openlock.command.CommandHandler;
import com.pellevex.anjia.carsebright.openlock.commandHandler.listener.OnSuccessAndFailListener;

/**
 * 设置柜子出入口
 */
public class SetCabinetVia implements CommandHandler {

	public static final String HEAD = "C3";

    OnSuccessAndFailListener mOnSuccessAndFailListener;

	public SetCabinetVia(OnSuccessAndFailListener onSuccessAndFailListener) {
		mOnSuccessAndFailListener = onSuccessAndFailListener;
	}

	@Override
	public void post(byte[] data) {
		if (data.length >= 7) {
			if (data[5] == 0) {
				mOnSuccessAndFailListener.onSuccess();
			} else {
				mOnSuccessAndFailListener.onFail();
			}
		}
	}
}
