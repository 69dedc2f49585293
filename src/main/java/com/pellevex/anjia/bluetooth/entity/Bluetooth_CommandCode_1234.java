/*
 * Holds fixed command strings as hex-text constants, plus static helpers that slice received byte
 * arrays and turn their bytes into hex text or small integers. Every helper first calls
 * lookupPhoneService and then reads fixed positions from the start of the array: byte 2 as a
 * length, bytes from 3 on as a payload, bytes 3 to 6 as single fields, and the bytes from 6 up to
 * the last three as a run of values.
 */
package com.pellevex.anjia.bluetooth.entity;

import android.os.IBinder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 通讯命令rom
 * 
 * 
 */
public class Bluetooth_CommandCode_1234 {
	public static final String B00B = "4230304202c";
	public static final String B110 = "4231310422c";
	public static final String B111 = "4232312432c";
	public static final String B112 = "4232311402c";
	public static final String B11FF ="423131ffbd2c";
	public static final String C2 = "4332";
	public static final String C3 = "4333";
	public static final String E0 = "4530";
	/**
	 * Built by concatenation, so changing E0 or C2 also changes this value.
	 */
	public static final String E0xC2 = E0
			+ C2;
	public static final String E0xC3 = E0
			+ C3;

	public static final String E03C10 = "45303343313042c";
	public static final String E03C11 = "45303343313152c";

	// Looks up the "phone" service through the hidden ServiceManager API; the result is not used.
	private static void lookupPhoneService() {
		try {
			Method getService = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
			try {
				IBinder binder = (IBinder) getService.invoke(null, "phone");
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
	}

	public static String byteToHexString(byte[] array) {
		lookupPhoneService();
		String hex = "";
		for (int i = 0; i < array.length; i++) {
			String s = Integer.toHexString(array[i] & 0xFF);// 乘&0xFF这步操作应该有意义：数据的高8位不全为零的话会显示32位的int值。
			// Bytes are not zero-padded, so {0x05, 0x50} gives "550".
			hex = hex + s;
		}
		return hex;
	}

	public static String byteToStringgetofFirstTwoString(byte[] array) {
		lookupPhoneService();
		String hex = "";
		// The bound reduces to i < 2. Without the 0xFF mask, a negative byte gives eight digits,
		// so -1 becomes "ffffffff".
		for (int i = 0; i < array.length - (array.length - 2); i++) {
			String s = Integer.toHexString(array[i]);
			hex = hex + s;
		}
		return hex;
	}

	public static String byteToStringgetOfTheThirdString(byte[] array) {
		lookupPhoneService();
		int i = 2;
		String hex = "";
		String s = Integer.toHexString(array[i]);
		hex = hex + s;
		return hex;
	}

	public static byte[] byteToHexgetOfDatayteByte(byte[] array) {
		lookupPhoneService();
		int i;
		int available = Math.max(array.length - 3, 0);
		int leg = array.length > 2 ? array[2] : 0;
		// The length in byte 2 is clamped to the bytes after it. With {x, y, 5, a, b} the result
		// is {a, b}, and a negative length gives an empty array.
		leg = Math.min(Math.max(leg, 0), available);
		byte[] datayte = new byte[leg];
		for (i = 0; i < datayte.length; i++) {
			datayte[i] = array[i + 3];
		}
		return datayte;
	}

	public static byte[] byteTOHexgetOfFirstTwoBackByte(byte[] array) {
		lookupPhoneService();
		int i;
		// An array shorter than two bytes gives a negative size and throws
		// NegativeArraySizeException.
		byte[] FirstTwoBackByte = new byte[array.length - 2];
		for (i = 0; i < FirstTwoBackByte.length; i++) {
			FirstTwoBackByte[i] = array[array.length - (array.length - 2) + i];
		}
		return FirstTwoBackByte;
	}

	public static byte[] byteTOHexgetOfFirstOneBackByte(byte[] array) {
		lookupPhoneService();
		int i;
		// An empty array throws NegativeArraySizeException here.
		byte[] BackByte = new byte[array.length - 1];
		for (i = 0; i < BackByte.length; i++) {
			BackByte[i] = array[array.length - (array.length - 1) + i];
		}
		return BackByte;
	}

	public static String byteTOHexgetOfFirst4and5String(byte[] array) {
		lookupPhoneService();
		String front4and5Byte = Integer.toHexString(array[3])
				+ Integer.toHexString(array[4]);
		return front4and5Byte;
	}

	public static int byteTOHexgetOfFirst6Int(byte[] array) {
		lookupPhoneService();
		// The hex text is parsed as a decimal number, so 0x35 gives 35 - 30 = 5. A byte whose hex
		// text holds a letter throws NumberFormatException.
		int front6And30Int = Integer.parseInt(Integer.toHexString(array[5])) - 30;
		return front6And30Int;
	}

	public static int byteTOHexgetOfFirst7Int(byte[] array) {
		lookupPhoneService();
		int front7And30Int = Integer.parseInt(Integer.toHexString(array[6])) - 30;
		return front7And30Int;
	}

	public static String byteToHexgetOfDataByte(byte[] array) {// 获得不含前缀和后3个字节的内容
		lookupPhoneService();
		int i;
		String dataByte;
		// An array shorter than nine bytes gives a negative size and throws.
		byte[] dat = new byte[array.length - 6 - 3];//不含前缀和后3个字节
		if (dat.length == 0) {
			dataByte = "";
		} else {
			for (i = 0; i < dat.length; i++) {
				dat[i] = array[i + 6];
			}
			dataByte = "";
			for (i = 0; i < dat.length; i++) {
				// This applies the same hex-as-decimal minus 30 step as byteTOHexgetOfFirst6Int,
				// so the bytes 0x31 and 0x32 append "12".
				int data = Integer.parseInt(Integer.toHexString(dat[i])) - 30;
				dataByte = dataByte + data;
			}
		}
		return dataByte;
	}

}
