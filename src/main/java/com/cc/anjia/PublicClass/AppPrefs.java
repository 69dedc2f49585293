package com.cc.anjia.PublicClass;

/**
 * 添加管理员时对道闸的操作：1 删除车牌，2 改写车牌（由选车的界面设定）。
 */
public class AppPrefs {

	public static int managerAction;
}
