/*
 * Handles the CC reply to leaving setting state by delegating each frame to a new
 * InToSettingState, so exit results follow the entry rule: byte 5 zero is success, anything else
 * failure.
 */
package com.pellevex.anjia.carsebright.openlock.commandHandler.admin;

import com.pellevex.anjia.carsebright.openlock.command.CommandHandler;
import com.pellevex.anjia.carsebright.openlock.commandHandler.listener.OnSuccessAndFailListener;

/**
 * 退出设置状态结果
 */
public class ExitSettingState implements CommandHandler {
	public static final String HEAD = "CC";
	OnSuccessAndFailListener mOnExitStateListener;
	public ExitSettingState(OnSuccessAndFailListener onExitSettingStateListener) {
		mOnExitStateListener = onExitSettingStateListener;
	}
	@Override
	public void post(byte[] data) {
        new InToSettingState(mOnExitStateListener).post(data);
	}
}
