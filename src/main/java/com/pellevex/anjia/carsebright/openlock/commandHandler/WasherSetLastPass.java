/*
 * Handles the CA reply by handing each frame to a new UserSetPass with the same listener, so
 * status 1 and other codes map as they do there.
 */
package com.pellevex.anjia.carsebright.openlock.commandHandler;

import com.pellevex.anjia.carsebright.openlock.command.CommandHandler;
import com.pellevex.anjia.carsebright.openlock.commandHandler.listener.OnSetPassListener;

public class WasherSetLastPass implements CommandHandler {

	public static final String HEAD = "CA";

	OnSetPassListener mOnSetPassListener;

	public WasherSetLastPass(OnSetPassListener onSetPassListener) {
		mOnSetPassListener = onSetPassListener;
	}

	@Override
	public void post(byte[] data) {
		new UserSetPass(mOnSetPassListener).post(data);
	}
}
