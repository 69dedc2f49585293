/*
 * Timer task that writes one fixed command to the service's current output stream on the timer
 * thread, then flushes it.
 */
package com.cc.Brake.OpertionService;

import java.util.TimerTask;

/**
 * 向道闸写出一条命令（由 Service_OperationBrake1.scheduleSend 定时重发，连接断开后停止）。
 */
class SendTask extends TimerTask {

	final Service_OperationBrake1 service;
	final byte[] data;

	SendTask(Service_OperationBrake1 service, byte[] data) {
		this.service = service;
		this.data = data;
	}

	@Override
	public void run() {
		try {
			// Nothing is sent while the service has no stream. A write error cancels this task, so
			// the timer stops repeating it.
			if (service.outputStream != null) {
				service.outputStream.write(data);
				service.outputStream.flush();
			}
		} catch (Exception e) {
			// 连接已断开：不再重发
			cancel();
		}
	}
}
