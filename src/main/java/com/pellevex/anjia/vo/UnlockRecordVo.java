/*
 * Plain serializable holder of a user name, an int type and a date string; the no-argument
 * constructor leaves both strings null and type at 0, while the three-argument one fills every
 * field at once.
 */
package com.pellevex.anjia.vo;

import java.io.Serializable;

/**
 * 一条开门记录（本地保存，联网后同步）；type 为开门方式，date 为 yyyy-MM-dd HH:mm:ss
 */
public class UnlockRecordVo implements Serializable {
	private String userName;
	private int type;
	private String date;

	public UnlockRecordVo() {
	}

	public UnlockRecordVo(String userName, int type, String date) {
		this.userName = userName;
		this.type = type;
		this.date = date;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
