/*
 * Reports the C0 reply to entering setting state through an OnSuccessAndFailListener: byte 5 equal
 * to zero calls onSuccess, any other value onFail. Frames under 7 bytes give no callback;
 * ExitSettingState reuses this logic.
 */
package com.pellevex.anjia.carsebright.openlock.commandHandler.admin;

import com.pellevex.anjia.carsebright.openlock.command.CommandHandler;
import com.pellevex.anjia.carsebright.openlock.commandHandler.listener.OnSuccessAndFailListener;

/**
 * 进入设置状态结果
 */
public class InToSettingState implements CommandHandler {

	public static final String HEAD = "C0";

    OnSuccessAndFailListener mOnInToSettingStateListener;

	public InToSettingState(OnSuccessAndFailListener onInToSettingStateListener) {
		mOnInToSettingStateListener = onInToSettingStateListener;
	}

	@Override
	public void post(byte[] data) {
		if (data.length >= 7) {
			if (data[5] == 0) {
				mOnInToSettingStateListener.onSuccess();
			} else {
				mOnInToSettingStateListener.onFail();
			}
		}
	}
}
