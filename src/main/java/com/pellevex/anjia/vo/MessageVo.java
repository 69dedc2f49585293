/*
 * Value object carrying one Y/N flag for sending an SMS; the no-argument constructor leaves it
 * null.
 */
package com.pellevex.anjia.vo;

public class MessageVo extends BaseVo {
	// N不发送短信Y发送短信
	String isSendMessage;

	public MessageVo() {
	}

	public MessageVo(String isSendMessage) {
		this.isSendMessage = isSendMessage;
	}

	public String getIsSendMessage() {
		return isSendMessage;
	}

	public void setIsSendMessage(String isSendMessage) {
		this.isSendMessage = isSendMessage;
	}
}
