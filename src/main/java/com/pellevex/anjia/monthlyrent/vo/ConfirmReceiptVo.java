/*
 * Value object holding a user name, a gift record id and a version string, all set through the
 * constructor or setters. The overridden getUserName and setUserName read and write this class's
 * own userName field.
 */
package com.pellevex.anjia.monthlyrent.vo;

import com.pellevex.anjia.vo.BaseVo;

public class ConfirmReceiptVo extends BaseVo {
	private String userName;
	private int giftRecordId;
    private String version;
    public ConfirmReceiptVo(
			String userName, int giftRecordId, String version) {
		this.userName = userName;
		this.giftRecordId = giftRecordId;
		this.version = version;
	}
	@Override
	public String getUserName() {
		return userName;
	}
	@Override
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public int getGiftRecordId() {
		return giftRecordId;
	}
	public void setGiftRecordId(int giftRecordId) {
		this.giftRecordId = giftRecordId;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
}
