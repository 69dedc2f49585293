/*
 * Maps the superclass's callbacks to abstract methods: received data goes to onBytesReceived and
 * registration success to onRegisterOk, while onPleaseReService is ignored. connect, send and
 * finishSession forward to the superclass's startWork, sendTimer and stopSend.
 */
package com.cc.ble;

import com.pellevex.anjia.temp.BluetoothConn.Service_BLE_conn_Super;

import org.xutils.common.util.LogUtil;

/**
 * 旧版连接道闸蓝牙的服务：即当前的 Service_BLE_conn_Super（连接 BlueToothManager 的设备、
 * 注册通知、定时重发命令），以旧版的名字交给子类：注册成功 onRegisterOk，收到数据 onBytesReceived。
 */
public abstract class BleConnService extends Service_BLE_conn_Super {

	public abstract void onBytesReceived(byte[] value);

	public abstract void onRegisterOk();

	@Override
	public void getMessage(byte[] b) {
		onBytesReceived(b);
	}

	@Override
	public void onResgisOk() {
		onRegisterOk();
	}

	@Override
	public void onPleaseReService() {
	}

	protected void connect() {
		startWork();
	}

	/** 发出命令（每 sendTime 毫秒重发，直到下一条命令） */
	protected void send(byte[] data) {
		sendTimer(data);
	}

	/** 停止重发，任务完成（连接留着，等道闸最后的回复） */
	protected void finishSession() {
		stopSend();
		isTaskOver = true;
	}

	protected void log(String msg) {
		LogUtil.d("BleConnService: " + msg);
	}
}
