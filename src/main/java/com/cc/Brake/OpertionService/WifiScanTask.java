/*
 * Building the task starts the whole search. It resets the service's retry count, stores a new
 * Timer on the service, schedules itself every 2000 ms after a first delay of 2000 ms, and starts
 * a scan. Each tick then runs on the main thread against the latest scan results.
 */
package com.cc.Brake.OpertionService;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Service_WIFI_search 的扫描：每 INTERVAL 毫秒扫描一次，结果交给 connectToBrake；
 * 扫描 RETRIES 次仍没有找到道闸则停止服务（retryCount 降到 0）。
 */
class WifiScanTask extends TimerTask {

	static final int RETRIES = 5;
	static final int INTERVAL = 2000;

	final Service_WIFI_search service;
	final Handler handler = new Handler(Looper.getMainLooper());

	WifiScanTask(Service_WIFI_search service) {
		this.service = service;
		service.retryCount = RETRIES;
		service.timer = new Timer();
		service.timer.schedule(this, INTERVAL, INTERVAL);
		// The first scan starts at once, so results can be ready by the first tick 2000 ms later.
		service.wifiManager.startScan();
	}

	@Override
	public void run() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Once the service has stopped, the task cancels itself without looking at the
				// scan results.
				if (!service.running) {
					cancel();
					return;
				}
				if (service.connectToBrake(service.wifiManager.getScanResults())) {
					cancel();
				} else if (--service.retryCount <= 0) {
					// The count is decremented before the test: starting from 5, the fifth failed
					// tick, about 10 s in, brings it to 0 and stops the service.
					cancel();
					service.stopSelf();
				} else {
					service.wifiManager.startScan();
				}
			}
		});
	}
}
