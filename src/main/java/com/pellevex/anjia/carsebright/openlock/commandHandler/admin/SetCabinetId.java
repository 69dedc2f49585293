/*
 * Reports the C2 reply to setting the cabinet number: with at least 7 bytes, a zero status in byte
 * 5 calls onSuccess and any other value onFail; shorter frames are ignored.
 */
package com.pellevex.anjia.carsebright.openlock.commandHandler.admin;

import com.pellevex.anjia.carsebright.openlock.command.CommandHandler;
import com.pellevex.anjia.carsebright.openlock.commandHandler.listener.OnSuccessAndFailListener;

/**
 * 设置柜子编号
 */
public class SetCabinetId implements CommandHandler {

	public static final String HEAD = "C2";

    OnSuccessAndFailListener mOnSuccessAndFailListener;

	public SetCabinetId(OnSuccessAndFailListener onSuccessAndFailListener) {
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
