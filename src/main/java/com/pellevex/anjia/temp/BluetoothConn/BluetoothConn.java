/*
 * Enables notifications from a connected device by looking up a fixed service and notify
 * characteristic, turning on local notification and then writing the enable value to the
 * characteristic's descriptor. It returns true once that descriptor write has been issued. If the
 * service, characteristic or descriptor is missing, it prints which one and returns false.
 */
package com.pellevex.anjia.temp.BluetoothConn;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Build;

import com.pellevex.anjia.bluetooth.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothConn {
	public static boolean BluttoogisRegisNotify(BluetoothGatt bg) {
		boolean b = false;

		BluetoothGattService bgs = bg.getService(UUID.getServiceUuid());
		if (bgs == null) {
			System.out.println("bsg==null");
		} else {

			BluetoothGattCharacteristic bgc = bgs.getCharacteristic(UUID.getNotifyCharacteristicUuid());
			if (bgc == null) {
				System.out.println("bgc==null");
			} else {

				bgs.addCharacteristic(bgc);
				// Local notification routing alone does not make the device send; the descriptor
				// write below is also needed for it to start pushing values.
				bg.setCharacteristicNotification(bgc, true);
				BluetoothGattDescriptor bgd = bgc.getDescriptor(UUID.getDescriptorUuid());
				if (bgd == null) {
					System.out.println("bgd==null");
				} else {
					bgd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

					bg.writeDescriptor(bgd);
					b = true;
				}
			}
		}
		return b;
	}
}
