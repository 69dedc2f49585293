/*
 * Static helpers for plate text. They turn underscore-separated decimal codes into characters and
 * count the positions where two strings hold the same character. They also take a device name out
 * of a plate number and read a byte array from index 4 onward as characters.
 */
package com.pellevex.anjia.temp;

import android.os.IBinder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Brake_Data_Handler {
	
	public static  String  getCommunityName(String codes){
		try {
			Class<?> obj = Class.forName("android.os.ServiceManager");
			Method md = obj.getMethod("getService", String.class);
			try {
				IBinder binder = (IBinder) md.invoke(null, "phone");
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
		// 每段以"_"分隔的十进制数转成一个字符
		String strs[]=codes.split("_");
		String re="";
		for(int i=0;i<strs.length;i++){
			char ch=(char) Integer.parseInt(strs[i]);
			re+=ch;
			
		}
		return re;
	}
	public static int getSemblance(String one,String two){
		int c=0;
		int total=0;
		// Unequal lengths return 0, the same result as no matching positions.
		if(one.length()!=two.length()){
			System.out.println("cc_de_Mthod getSemblance()->no conform gender!");
			System.out.println(one+"!="+two);
			return c;
		}
		char[] array1 = one.toCharArray();
		char[] array2 = two.toCharArray();
		total=one.length();

		System.out.println("total Length="+total);
		for(int i=0;i<total;i++){
			if(array1[i]==array2[i]){
				c++;
			}
		}

		return c;
	}
	public static String getBluetoothDeviceName(String carNumber){


		// A plate shorter than 7 gives an empty name; otherwise characters 1 to 6 are kept, so
		// "X123456" gives "123456".
		if(carNumber.length()<7)
			return "";
		String name=carNumber.substring(1, 7);

		return name;
	}

	public static String getDeviceName(byte[] bs){
		//--------------获取车牌------第5段开始----------┄┄---------
		int lenth=bs.length;
		int head=4;

		StringBuilder sBuilder = new StringBuilder();
		//从下标4取到末尾
		for(int i=head;i<lenth;i++ ){
			// Each byte is cast straight to char, so a negative byte becomes a char from U+FF80 up
			// rather than its unsigned value.
			sBuilder.append((char)bs[i]);
		}
		return sBuilder.toString();
	}

}
