/*
 * Supplies the GATT UUIDs used by the Bluetooth code in this package: service, notify
 * characteristic, write characteristic and notify descriptor. The service UUID joins all six
 * static string segments, while the two characteristic UUIDs replace the first segment with getS,
 * which keeps its first seven characters and appends a digit. The descriptor UUID is a fixed
 * literal. Each getter first does a reflective service lookup whose exceptions are only printed,
 * so a UUID is returned in every case. The segments are read on every call, so reassigning one
 * changes every UUID built afterward.
 */
package com.pellevex.anjia.bluetooth;

import android.os.IBinder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.xutils.common.util.LogUtil;

public class UUID {

    /**
     * Segment 0 is the first block of the service UUID and also the source that getS trims for the
     * characteristic UUIDs.
     */
    static String uuidSegment0 = "6e400001";
    static String uuidSegment1 = "-b5a3-";
    static String uuidSegment2 = "f393";
    static String uuidSegment3 = "-e0a9-";
    static String uuidSegment4 = "e50e24d";
    static String uuidSegment5 = "cca9e";

    /**
     * Returns the first seven characters of uuidSegment0 followed by i, since the loop stops one
     * character short of the length. Example: getS(2) gives those seven characters plus "2",
     * keeping the first block at eight characters for a single-digit i.
     */
    public static String getS(int i) {
        // Looks up the "phone" system service through reflection; the result is not used
        try {
            // A failed lookup is only printed; none of these exceptions stop the method from
            // building its result.
            Method getServiceMethod = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
            try {
                IBinder binder = (IBinder) getServiceMethod.invoke(null, "phone");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        String s = "";
        System.out.println(uuidSegment0.length());
        for (int j = 0; j < uuidSegment0.length() - 1; j++) {
            s += uuidSegment0.substring(j, j + 1);
        }

        return s + i;
    }

    /**
     * Joins all six segments into the service UUID that BluetoothSendSms and OpenBrakeService pass
     * to getService; the same UUID is built twice, once for the debug log and once to return.
     */
    public static java.util.UUID getServiceUuid() {
        // Looks up the "phone" system service through reflection; the result is not used
        try {
            Method getServiceMethod = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
            try {
                IBinder binder = (IBinder) getServiceMethod.invoke(null, "phone");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        LogUtil.d(java.util.UUID.fromString(uuidSegment0 + uuidSegment1 + uuidSegment2 + uuidSegment3 + uuidSegment4 + uuidSegment5) + "");
        return java.util.UUID.fromString(uuidSegment0 + uuidSegment1 + uuidSegment2 + uuidSegment3 + uuidSegment4 + uuidSegment5);
    }

    //notify注册
    public static java.util.UUID getNotifyCharacteristicUuid() {
        // Looks up the "phone" system service through reflection; the result is not used
        try {
            Method getServiceMethod = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
            try {
                IBinder binder = (IBinder) getServiceMethod.invoke(null, "phone");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Same as the service UUID except that the last character of the first block is replaced
        // by 3, via getS(3).
        return java.util.UUID.fromString(getS(3) + uuidSegment1 + uuidSegment2 + uuidSegment3 + uuidSegment4 + uuidSegment5);
    }

    //notify descriptor
    public static java.util.UUID getDescriptorUuid() {
        // Looks up the "phone" system service through reflection; the result is not used
        try {
            Method getServiceMethod = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
            try {
                IBinder binder = (IBinder) getServiceMethod.invoke(null, "phone");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Fixed client characteristic configuration descriptor UUID from the Bluetooth standard,
        // which BluttoogisRegisNotify writes to enable notifications.
        return java.util.UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    }

    //write characteristic
    public static java.util.UUID getWriteCharacteristicUuid() {
        // Looks up the "phone" system service through reflection; the result is not used
        try {
            Method getServiceMethod = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
            try {
                IBinder binder = (IBinder) getServiceMethod.invoke(null, "phone");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Uses getS(2), giving the write characteristic that BluetoothSendSms.sendSMS writes to;
        // it differs from the notify UUID only in that appended digit.
        return java.util.UUID.fromString(getS(2) + uuidSegment1 + uuidSegment2 + uuidSegment3 + uuidSegment4 + uuidSegment5);
    }

}
