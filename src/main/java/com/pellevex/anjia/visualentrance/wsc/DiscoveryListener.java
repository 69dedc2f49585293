package com.pellevex.anjia.visualentrance.wsc;

import java.util.EventListener;

/**
 * <p>
 * 设备发现事件接口
 */
public interface DiscoveryListener extends EventListener {
	/**
	 * Handle the discovery event
	 * 
	 * @param evt
	 *            设备信息
	 */
	void doAction(DiscoveryEvent evt);
}
