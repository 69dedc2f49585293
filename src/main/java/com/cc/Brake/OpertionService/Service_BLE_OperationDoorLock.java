/*
 * Unlocks a door lock over BLE, then hands control to either the shape service or the BLE search
 * service. onCreate takes the current door lock, registers a receiver for the verification result
 * and connects. Nothing is sent on connect, so the exchange starts with the lock's first reply.
 * One reply code triggers the unlock command built from the lock number and password; another
 * posts message 1 to the UnlockHandler.
 */
package com.cc.Brake.OpertionService;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.cc.anjia.DoorLocks.DoorLockInfo;
import com.cc.anjia.PublicClass.Service_BLE_search;
import com.cc.anjia.PublicClass.Service_Shape;
import com.cc.anjia.PublicClass.StartupHelper;
import com.cc.base.BleOperationService;
import com.cc.ble.GattWriter;
import com.cc.codec.DoorLockCommand;
import com.cc.codec.HexUtils;

public class Service_BLE_OperationDoorLock extends BleOperationService {
	boolean opened = false;
	boolean receiverRegistered = false;

	protected DoorLockInfo doorLock;

	VerifyResultReceiver receiver;

	Handler handler = new UnlockHandler(this);

	@Override
	public void onBytesReceived(byte[] value) {
		String str = HexUtils.toHex(value);

		switch (str)
		{
		case "4230304202c":
			// Integer.parseInt throws if the stored lock number is not a decimal integer.
			GattWriter.write(gatt,
					DoorLockCommand.buildUnlock(
							Integer.parseInt(doorLock.getLockNumber()),
							doorLock.getPassword()));
			
			// succeeded is set as soon as the unlock command is written, before any confirmation;
			// onDestroy uses it to choose Service_Shape over Service_BLE_search.
			succeeded = true;
			break;
		case "4231310422c":
			handler.sendEmptyMessage(1);
			break;
		}
	}

	@Override
	public void onConnected()
	{

	}

	@Override
	public void onCreate() {
		super.onCreate();
		doorLock = StartupHelper.getInstance().currentDoorLock;
		registerReceiver(
				receiver = new VerifyResultReceiver(this),
				new IntentFilter(
						"com.cc.anjia.myControl.My_Style_Box_to_unlockDoor.vfResult"));
		receiverRegistered = true;
		connect();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy that happens before the receiver was created.
		if (receiverRegistered && receiver != null) {
			unregisterReceiver(receiver);
		}

		if (succeeded) {
			startService(new Intent(this,
					Service_Shape.class));
		} else {
			startService(new Intent(this,
					Service_BLE_search.class));
		}
	}

}
