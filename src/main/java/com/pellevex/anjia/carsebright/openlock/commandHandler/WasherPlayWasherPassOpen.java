/*
 * Handles the C9 reply exactly as UserPassOpen does, building a new one per frame around the
 * stored OnOpenListener; only the header constant differs.
 */
package com.pellevex.anjia.carsebright.openlock.commandHandler;

import com.pellevex.anjia.carsebright.openlock.command.CommandHandler;
import com.pellevex.anjia.carsebright.openlock.commandHandler.listener.OnOpenListener;

public class WasherPlayWasherPassOpen implements CommandHandler {

	public static final String HEAD = "C9";
	OnOpenListener mOnOpenListener;

	public WasherPlayWasherPassOpen(OnOpenListener onSetPassListener) {
		mOnOpenListener = onSetPassListener;
	}

	@Override
	public void post(byte[] data) {
		new UserPassOpen(mOnOpenListener).post(data);
	}
}
