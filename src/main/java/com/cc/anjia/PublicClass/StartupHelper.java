/*
 * Singleton created on the first getInstance call. It holds the plate of the barrier to operate;
 * currentBrake stays null until a screen sets it.
 */
package com.cc.anjia.PublicClass;

import com.pellevex.anjia.home.dto.LicensePlateDto;

/**
 * 当前要操作的道闸（车牌），由选车的界面设定，添加管理员的服务读取。
 */
public class StartupHelper {

	private static StartupHelper instance;

	public LicensePlateDto currentBrake;

	public static StartupHelper getInstance() {
		if (instance == null)
			instance = new StartupHelper();
		return instance;
	}
}
