package com.pellevex.anjia.vo;

/**
 * Holds a sub-bound number, a manager status and a message id, with the first two set by the
 * constructor.
 */
public class ConfirmManagerVo extends BaseVo{

	/**
	 * Not set by the constructor; it stays null until setMsgId is called.
	 */
	private String msgId;
	private String subBoundNumber;
	private String managerStatus;

	public ConfirmManagerVo(String subBoundNumber, String managerStatus) {
		this.subBoundNumber = subBoundNumber;
		this.managerStatus = managerStatus;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getSubBoundNumber() {
		return subBoundNumber;
	}

	public void setSubBoundNumber(String subBoundNumber) {
		this.subBoundNumber = subBoundNumber;
	}

	public String getManagerStatus() {
		return managerStatus;
	}

	public void setManagerStatus(String managerStatus) {
		this.managerStatus = managerStatus;
	}
}
