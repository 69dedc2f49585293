/*
 * Value object carrying one Y/N flag for sending a push; the no-argument constructor leaves it
 * null.
 */
package com.pellevex.anjia.vo;

public class NotificationVo extends BaseVo {

	// N不发送推送Y发送推送
	String isSendPush;
	
	public NotificationVo() {
	}

	public NotificationVo(String isSendPush) {
		this.isSendPush = isSendPush;
	}

	public String getIsSendPush() {
		return isSendPush;
	}

	public void setIsSendPush(String isSendPush) {
		this.isSendPush = isSendPush;
	}
}
