/*
 * Base service that connects over GATT to the device stored in BlueToothManager, waits for service
 * discovery, enables notifications and then sends command packets on a timer. On connection it
 * starts discovery plus a 2-second watchdog that stops the service if discovery has not reported.
 * Discovery posts to a handler, which registers notifications and calls onResgisOk. Incoming
 * notification bytes go to getMessage. onDestroy cancels both timers and closes the GATT, taking
 * the same lock the sender uses.
 */
package com.pellevex.anjia.temp.BluetoothConn;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.pellevex.anjia.bluetooth.Service.BluetoothSendSms;
import com.pellevex.anjia.carsebright.openlock.command.PublicDataHandler;
import com.pellevex.anjia.temp.BlueToothManager;
import com.pellevex.anjia.temp.ConnService.OpenBrakeCommand.Brake_CommandCode;
import com.pellevex.anjia.temp.Mark_Bit;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.util.LogUtil;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public abstract class Service_BLE_conn_Super extends Service_OnDestoryReBLESuper implements onNotify {
	Timer th_CheckUpIsFindGattService;
	public static int defaultSendTime = 500;
	protected BluetoothGatt bg;
	protected boolean isTaskOver = false;
	int sendGetCarNumber_number = 0;

	/**
	 * GATT callbacks arrive on a binder thread; posting message 0 here runs notification
	 * registration and onResgisOk on the thread that created the handler.
	 */
	protected Handler h = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				boolean b= BluetoothConn.BluttoogisRegisNotify(bg);
				isConnOk=true;
				onResgisOk();

				break;
			default:
				break;
			}

		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	protected int sendTime = defaultSendTime;
	boolean isFindGattService = false;
	final int maxSearchServiceTime = 2000;
     protected boolean isConnOk=false;
	/**
	 * Waits 200 ms on a new thread, then sends b every sendTime ms; with the default 500 ms, sends
	 * go out at 0, 500 … 9500 ms (20 in all), and the tick at 10000 ms stops the service.
	 */
	protected void sendTimer(final byte[] b) {
		new Thread() {
			@Override
			public void run() {
				try {
					sleep(200);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The lock plus isDestroyed keeps a new timer from being scheduled after onDestroy
				// has already cancelled th_send.
				synchronized (Service_BLE_conn_Super.this) {
					if (isDestroyed) {
						return;
					}
					// Resetting the count and cancelling any earlier timer means each call
					// restarts the 20-send budget instead of running two senders side by side.
					sendNumber = 0;
					if (th_send != null) {
						th_send.cancel();
					}
					th_send = new Timer();
					th_send.schedule(new TimerTask() {
						@Override
						public void run() {
							if (sendNumber == sendMaxNumber) {

								stopSelf();

							} else {
								sendNumber++;
								BluetoothSendSms.sendSMS(bg, b);
							}
						}
					}, 0, sendTime);
				}
			}
		}.start();

	}

	public static final int sendMaxNumber = 20;
	Timer th_send;
	int sendNumber;
	private boolean isDestroyed = false;

	/**
	 * Runs on disconnect and cancels sending. When the task is not marked over, it first clears
	 * isColseBLE so the parent's onDestroy leaves isMyOpenBle untouched.
	 */
	void testIsCompleteTask() {
		if (th_send != null) {
			th_send.cancel();
		}
		if (!isTaskOver) {// 未完成任务
			isColseBLE = false;

			stopSelf();

		} else {
			stopSelf();
		}
	}

	protected boolean isresponse = false;
	BluetoothGattCallback bgCallback = new BluetoothGattCallback() {

		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			super.onConnectionStateChange(gatt, status, newState);
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				LogUtil.e("Service_conn  conn Ok!");

				// The discovery result arrives in onServicesDiscovered; the timer below stops the
				// service if isFindGattService is still false after 2000 ms.
				gatt.discoverServices();
				th_CheckUpIsFindGattService = new Timer();
				th_CheckUpIsFindGattService.schedule(new TimerTask() {

					@Override
					public void run() {
						if (!isFindGattService) {
							isColseBLE = false;

							stopSelf();

						}

					}

				}, maxSearchServiceTime);
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				LogUtil.e("Service_connLock bg disss&");

				testIsCompleteTask();
			}

		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			super.onCharacteristicChanged(gatt, characteristic);

			// Each notified value reaches the subclass through getMessage before it is logged as
			// text.
			getMessage(characteristic.getValue());

			LogUtil.e(PublicDataHandler.byteToString(characteristic.getValue()));

		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			super.onServicesDiscovered(gatt, status);
			// The discovery status is not inspected, so any completed discovery triggers
			// registration.
			h.sendEmptyMessage(0);
			isFindGattService = true;
			LogUtil.e("Service_connLock search Service over!");
		}

	};

	protected void stopSend() {
		if (th_send != null) {
			th_send.cancel();
		}
	}

	protected void sendTimePackage() {
		sendTimer(Brake_CommandCode.getTimePackage());
	}

	/**
	 * Stops classic discovery, then connects without autoConnect to the device the search service
	 * stored. Setting isRegisBroad makes the parent's onDestroy unregister broad.
	 */
	protected void startWork() {
		blueAdapter.cancelDiscovery();
		BluetoothDevice d = BlueToothManager.getObject().dDevice;
		bg = d.connectGatt(this, false, bgCallback);
		isRegisBroad = true;
	}

	@Override
	public void onOpenOK(BluetoothAdapter blueAdapter) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Mark_Bit.getObject().isBrake_ConnTA = false;
		if (th_CheckUpIsFindGattService != null) {
			th_CheckUpIsFindGattService.cancel();

		}
		// isDestroyed is set under the lock sendTimer takes, so a sender thread still in its 200
		// ms sleep returns instead of scheduling.
		synchronized (this) {
			isDestroyed = true;
			if (th_send != null) {
				th_send.cancel();
			}
		}
		// Closing the GATT releases the client, and nulling bg prevents it from being closed
		// twice.
		if (bg != null) {
			bg.close();
			bg = null;
		}

	}

}
