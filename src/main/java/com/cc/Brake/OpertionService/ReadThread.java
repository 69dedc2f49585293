/*
 * Blocks on the socket's input stream off the main thread and posts each chunk to the main looper.
 * Chunks therefore reach processMessage one at a time and in arrival order.
 */
package com.cc.Brake.OpertionService;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.Arrays;

/**
 * 读取道闸发来的数据，每段在主线程交给 Service_OperationBrake1.processMessage，直到 reading 为 false 或连接断开。
 */
class ReadThread extends Thread {

	final Service_OperationBrake1 service;
	final InputStream in;
	final Handler handler = new Handler(Looper.getMainLooper());

	ReadThread(Service_OperationBrake1 service, InputStream in) {
		this.service = service;
		this.in = in;
	}

	@Override
	public void run() {
		// Chunks are at most 256 bytes, so a longer message arrives split across several
		// processMessage calls.
		byte[] b = new byte[256];
		try {
			int n;
			// reading is checked only before each read, so clearing it ends the loop after the
			// current blocking read returns. End of stream returns -1, which also ends the loop.
			while (service.reading && (n = in.read(b)) > 0) {
				// Each chunk is copied because b is overwritten by the next read before the posted
				// runnable may have run.
				final byte[] value = Arrays.copyOf(b, n);
				handler.post(new Runnable() {
					@Override
					public void run() {
						service.processMessage(value);
					}
				});
			}
		} catch (Exception e) {
			// 连接已关闭
		}
	}
}
