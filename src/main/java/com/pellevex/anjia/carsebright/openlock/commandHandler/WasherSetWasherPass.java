/*
 * Handles the C8 reply through a new UserSetPass per frame, sharing its 7-byte minimum and its
 * mapping of status byte 5 to listener calls.
 */
package com.pellevex.anjia.carsebright.openlock.commandHandler;

import com.pellevex.anjia.carsebright.openlock.command.CommandHandler;
import com.pellevex.anjia.carsebright.openlock.commandHandler.listener.OnSetPassListener;

public class WasherSetWasherPass implements CommandHandler {

	public static final String HEAD = "C8";

	OnSetPassListener mOnSetPassListener;

	public WasherSetWasherPass(OnSetPassListener onSetPassListener) {
		mOnSetPassListener = onSetPassListener;
	}

	@Override
	public void post(byte[] data) {
		new UserSetPass(mOnSetPassListener).post(data);
	}
}
