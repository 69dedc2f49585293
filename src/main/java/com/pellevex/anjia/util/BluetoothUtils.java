/*
 * Reports whether the device's default Bluetooth adapter is enabled. On a device with no adapter,
 * the null adapter throws, the catch swallows it, and false is returned.
 */
package com.pellevex.anjia.util;

import android.bluetooth.BluetoothAdapter;

/**
 * 蓝牙工具类
 *
 */
public class BluetoothUtils {  
    /** 
     * 判断蓝牙是否打开 
     */  
    public static boolean blueToothIsOpen() {  
        boolean result = false;  
        try {  
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter  
                    .getDefaultAdapter();  
            result = mBluetoothAdapter.isEnabled(); 
        } catch (Exception e) {  
        }  
        return result;  
    }
}
