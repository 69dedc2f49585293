/*
 * Image-upload request: the constructor copies one user name into both inherited user-name setters
 * and stores an int type.
 */
package com.pellevex.anjia.vo;

public class UpLoadImageVo extends BaseVo {
	private int type;

	public UpLoadImageVo(String userName, int type) {
		setUserName(userName);
		setUser_name(userName);
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
