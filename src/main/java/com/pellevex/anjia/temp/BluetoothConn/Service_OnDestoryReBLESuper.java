/*
 * Base service that makes sure Bluetooth is on before its subclasses work. onCreate gets the
 * adapter and registers a priority receiver for adapter state changes. If the adapter is already
 * on, it calls onOpenOK after 100 ms; otherwise it enables the adapter, and the later STATE_ON
 * broadcast triggers onOpenOK. STATE_OFF stops the service. onDestroy unregisters the receiver and
 * turns the adapter back off only when this service enabled it and isCanClose allows it.
 */
package com.pellevex.anjia.temp.BluetoothConn;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.pellevex.anjia.temp.BlueToothManager;
import com.pellevex.anjia.temp.Class_Super.Service_TimeExit_Super;
import com.pellevex.anjia.temp.Mark_Bit;

public abstract class Service_OnDestoryReBLESuper extends Service_TimeExit_Super implements onBLEOpen {
	protected boolean isCanClose;
	private boolean isClose;//是否是此app打开蓝牙
	protected boolean isColseBLE = false;
	protected BluetoothAdapter blueAdapter;

	@Override
	@TargetApi(18)
	public void onCreate() {
		super.onCreate();
		blueAdapter = ((BluetoothManager) getSystemService("bluetooth")).getAdapter();
		regis();
		// enable() returns before the adapter is on, so onOpenOK waits for the STATE_ON broadcast
		// rather than running here.
		if (!blueAdapter.isEnabled()) {
			blueAdapter.enable();
			isClose=true;

		} else {
			stt();
		}
	}

	public boolean isRegisBroad = false;
	public Broad broad;

	void regis() {
		// Both checks keep this to one receiver per service; a subclass that sets isRegisBroad
		// beforehand suppresses registration.
		if (!isRegisBroad && broad == null) {
			IntentFilter i = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
			i.setPriority(1000);
			registerReceiver(broad = new Broad(), i);
			isRegisBroad = true;
		}
	}

	/**
	 * Defers onOpenOK by 100 ms on the looper of the calling thread.
	 */
	void stt() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				onOpenOK(blueAdapter);
			}
		}, 100);
	}

	class Broad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getAction()) {
			case "android.bluetooth.adapter.action.STATE_CHANGED":
				if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {

					stt();

				} else if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
					stopSelf();
				}
				abortBroadcast();
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isRegisBroad) {
			unregisterReceiver(broad);
		}
		// isMyOpenBle is cleared only if no subclass path has set isColseBLE to false.
		if (isColseBLE) {
			if (Mark_Bit.getObject().isMyOpenBle) {
				Mark_Bit.getObject().isMyOpenBle = false;
			}
		}
		// Both flags must hold before disabling; resetting isClose keeps a second pass from
		// disabling the adapter again.
		if (isCanClose && isClose) {
			BlueToothManager.getObject().getAdapter().disable();
			isClose=false;
		}
	}

	/**
	 * Lets a subclass drop the receiver early. Clearing the flag stops onDestroy from
	 * unregistering it again, and an IllegalArgumentException from unregistering is only printed.
	 */
	public void cancleSuperBroad() {
		try {
			if (isRegisBroad) {
				if (broad != null) {
					unregisterReceiver(broad);
				}
				isRegisBroad = false;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

	}
}
