/*
 * Carries a device-discovery notification as an EventObject with an integer mode and an info
 * string. Both are set once in the constructor and read back through the getters.
 */
package com.pellevex.anjia.visualentrance.wsc;

import java.util.EventObject;

/**
 * 设备发现事件
 */
public class DiscoveryEvent extends EventObject {

	private int mode = -1;
	private String info = "";

	/**
	 * @param source
	 *            the EventObject
	 */
	public DiscoveryEvent(Object source, int mode, String info) {
		super(source);
		this.mode = mode;
		this.info = info;
	}

	/**
	 * 获取设备信息
	 */
	public String getInfo() {
		return info;
	}

	/**
	 * Gets the mode
	 */
	public int getMode() {
		return mode;
	}
}
