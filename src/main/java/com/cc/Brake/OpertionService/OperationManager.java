/*
 * Static record of the most recently opened brake (name, index, time), plus a toast shown when no
 * nearby brake knows the user's plate.
 */
package com.cc.Brake.OpertionService;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.util.ToastUtils;

/**
 * 道闸操作的记录：最近打开的道闸（车牌与序号），以及没有找到道闸时告诉用户。
 */
public class OperationManager {

	public static String openedName;
	/**
	 * -1 means nothing has been opened since startup or since the last reset.
	 */
	public static int openedIndex = -1;
	public static long openedTime;

	/** 记下刚打开的道闸 */
	public static void recordOpened(String name, int index) {
		openedName = name;
		openedIndex = index;
		// Wall-clock time in milliseconds; reset puts it back to 0.
		openedTime = System.currentTimeMillis();
	}

	/** 清除记录，下次搜索重新开始 */
	public static void reset() {
		openedName = null;
		openedIndex = -1;
		openedTime = 0;
	}

	/** 附近的道闸都不认得用户的车牌 */
	public static void notifyNotFound() {
		ToastUtils.showToast(AxdApplication.getInstance().getString(R.string.cc_brake_not_found));
	}
}
