/*
 * Handler for the guard service's delayed work. A RESTART_SHAPE message, which GuardStateReceiver
 * posts with DELAY (2000 ms), restarts shake listening; other message codes are ignored.
 */
package com.cc.anjia.PublicClass;

import android.os.Handler;
import android.os.Message;

/**
 * 守护服务的延时操作：RESTART_SHAPE 重新开始摇一摇监听。
 */
class GuardHandler extends Handler {

	static final int RESTART_SHAPE = 1;
	static final int DELAY = 2000;

	final Service_Guardservice service;

	GuardHandler(Service_Guardservice service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == RESTART_SHAPE)
			service.startShapeService();
	}
}
