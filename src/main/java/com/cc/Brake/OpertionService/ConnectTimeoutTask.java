/*
 * Timer task fired when connecting to a brake takes too long. It moves to the main thread and
 * switches to the next network only if no open socket exists yet.
 */
package com.cc.Brake.OpertionService;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * 连道闸网络超时：还没连上道闸就（在主线程）改连下一个待连网络。
 */
class ConnectTimeoutTask extends TimerTask {

	final Service_OperationBrake1 service;

	ConnectTimeoutTask(Service_OperationBrake1 service) {
		this.service = service;
	}

	@Override
	public void run() {
		// TimerTask runs on the Timer's thread, so the check and the switch are posted to the main
		// looper.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (service.socket == null || service.socket.isClosed())
					service.connectNextNetwork();
			}
		});
	}
}
