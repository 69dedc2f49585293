/*
 * String-in, string-out number helpers for display. They drop zero fractions, add and subtract to
 * two decimals, format to two places, pick km or m units for a distance, and trim trailing zeros.
 */
package com.pellevex.anjia.market.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 数字字符串操作
 *
 */
public class NumberUtil {

	/**
	 * 若所给数字为整数，则去掉小数部分
	 * @param num
	 * @return
	 */
	public static String verifyNum(String num){
		float temp = Float.parseFloat(num);
		// A value is whole when the int cast loses nothing: "3.0" returns "3", while "3.5" comes
		// back unchanged as the original string.
		if (temp-(int)temp == 0) {
			return String.valueOf((int)temp);
		}
		return num;
	}
	
	/** 相加 */
	public static String addAction(String str1, String str2) {
		DecimalFormat df = new DecimalFormat("#.00");

		BigDecimal bd1 = new BigDecimal(str1);
		BigDecimal bd2 = new BigDecimal(str2);
		float sum = (bd1.add(bd2)).floatValue();
		String str_tmp = df.format(sum);
		// The "#.00" pattern prints no digit before the point for values below 1. For example, 0.5
		// formats as ".50" and is patched to "0.50".
		if (str_tmp.startsWith(".")) {
			str_tmp = "0" + str_tmp;
		}
		return str_tmp;
	}

	/** 相减 */
	public static String subtraction(String str1, String str2) {
		DecimalFormat df = new DecimalFormat("#.00");

		BigDecimal bd1 = new BigDecimal(str1);
		BigDecimal bd2 = new BigDecimal(str2);
		float sum = (bd1.subtract(bd2)).floatValue();
		String str_tmp = df.format(sum);
		if (str_tmp.startsWith(".")) {
			str_tmp = "0" + str_tmp;
		}
		// Negative values below one format as "-.50", for example 0.3 minus 0.8, so the missing
		// zero is inserted to give "-0.50".
		if(str_tmp.startsWith("-.")){
			str_tmp = str_tmp.replace("-.", "-0.");
		}
		return str_tmp;
	}

	/**
	 * 对一个float字符串进行保留两位小数点格式化
	 * @param str
	 * @return 保留两位的float字符串
	 */
	public static String keep2Decimal(String str){
		float temp = Float.parseFloat(str);
		// The "0.00" pattern always keeps a leading digit and two decimals, so "3" becomes "3.00".
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(temp);
	}
	
	/**
	 * 将传进来的String类的距离转换成一位小数，并添加单位 
	 * @param dis
	 * @param unitKm 千米单位
	 * @param unitM 米单位
	 * @return
	 */
	public static String switchDis(String dis,String unitKm,String unitM) {
		String text = "";
		float f_dis = Float.parseFloat(dis);
		//如果计算出的距离>=1000，则单位为km
        DecimalFormat df = new DecimalFormat("#.0"); 
		// For example, "1500" becomes 1.5 and then "1.5" plus unitKm. "800" keeps its original
		// text and gets unitM appended.
		if (f_dis >= 1000) {
			f_dis = f_dis / 1000;
			text = df.format(f_dis) + unitKm;
		} else {
			text = dis + unitM;
		}
		return text;
	}

	/**
	 * 去掉数值末尾多余的0
	 * @param num
	 * @return
	 */
	public static String switchNum(String num){
		// The checks run from longest to shortest suffix: "12.00" becomes "12", "12.0" becomes
		// "12", and "12.50" drops one zero to give "12.5".
		if (num.endsWith(".00")) {
			return num.replace(".00", "");
		}
		if (num.endsWith(".0")) {
			return num.replace(".0", "");
		}
		if (num.contains(".")) {
			if (num.endsWith("0")) {
				return num.substring(0, num.length()-1);
			}
		}
		return num;
	}
}
