/*
 * Process-wide settings for the brake feature: a shake threshold loaded from and saved to the
 * cc_brake preferences, and a static result for adding an admin over Wi-Fi.
 */
package com.cc.Brake;

import android.content.Context;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.util.SharedPreferencesUtil;

/**
 * 道闸功能的状态：摇一摇的灵敏度（设置界面测得的摇动幅度，存于偏好），Wi-Fi 添加管理员的结果。
 */
public class AppState {

	static final String PREFS = "cc_brake";
	/** 没有设置过时的灵敏度 */
	public static final int DEFAULT_THRESHOLD = 10;

	private static AppState instance;

	/** 两次读数之差超过它即算一次摇动 */
	public int threshold = DEFAULT_THRESHOLD;
	/** Wi-Fi 添加管理员：2 为已添加 */
	public static int addResult;

	public static AppState get() {
		return getInstance();
	}

	public static AppState getInstance() {
		if (instance == null) {
			// instance is assigned before register runs, so register's own getInstance call
			// returns this object instead of recursing.
			instance = new AppState();
			register(AxdApplication.getInstance());
		}
		return instance;
	}

	/** 从偏好读回设置 */
	public static void register(Context context) {
		// Falls back to DEFAULT_THRESHOLD, 10, when nothing has been saved.
		getInstance().threshold = SharedPreferencesUtil.read(PREFS, "threshold", Integer.class, DEFAULT_THRESHOLD);
	}

	/** 保存摇一摇的灵敏度（设置界面显示的数值） */
	public void setThreshold(String value) {
		// parseInt throws NumberFormatException on non-numeric text, leaving both the field and
		// the stored value unchanged.
		threshold = Integer.parseInt(value);
		SharedPreferencesUtil.write(PREFS, "threshold", threshold);
	}
}
