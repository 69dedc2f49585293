/*
 * Writes a byte command to the connected peripheral by looking up the service and write
 * characteristic from UUID, logging the bytes as hex, then storing them on the characteristic and
 * writing it.
 */
package com.pellevex.anjia.bluetooth.Service;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.pellevex.anjia.bluetooth.UUID;
import com.pellevex.anjia.bluetooth.entity.Bluetooth_CommandCode_1234;

import org.xutils.common.util.LogUtil;

/**
 * 蓝牙写入数据
 */

public class BluetoothSendSms {

    /**
     * 蓝牙写入数据
     */
    @TargetApi(18)
    public static void sendSMS(BluetoothGatt mBluetoothGatt, byte[] bytes) {
        // A null connection, an undiscovered service or an absent characteristic makes the call do
        // nothing, and no result goes back to the caller.
        if (null != mBluetoothGatt) {
            BluetoothGattService bsg = mBluetoothGatt.getService(UUID.getServiceUuid());
            if (bsg != null) {
                BluetoothGattCharacteristic bgca = bsg.getCharacteristic(UUID.getWriteCharacteristicUuid());
                if (bgca != null) {
                    String hexString = Bluetooth_CommandCode_1234.byteToHexString(bytes);
                    LogUtil.e("SEND MSG .." + hexString);
                    // The value must be stored before writeCharacteristic, because the write sends
                    // whatever value the characteristic holds.
                    bgca.setValue(bytes);
                    mBluetoothGatt.writeCharacteristic(bgca);
                }
            }
        }
    }
}
