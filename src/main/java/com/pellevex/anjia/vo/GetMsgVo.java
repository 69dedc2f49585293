package com.pellevex.anjia.vo;

/**
 * Holds paging values plus an optional message status and push type.
 */
public class GetMsgVo extends BaseVo {
private int pageSize;
private int pageNo;
private String msgStatus;
private String pushType;

public int getPageSize() {
	return pageSize;
}

public void setPageSize(int pageSize) {
	this.pageSize = pageSize;
}

public int getPageNo() {
	return pageNo;
}

public void setPageNo(int pageNo) {
	this.pageNo = pageNo;
}

public String getMsgStatus() {
	return msgStatus;
}

public void setMsgStatus(String msgStatus) {
	this.msgStatus = msgStatus;
}

public String getPushType() {
	return pushType;
}

public void setPushType(String pushType) {
	this.pushType = pushType;
}

/**
 * msgStatus and pushType stay null with this constructor.
 */
public GetMsgVo(int pageSize, int pageNo) {
	super();
	this.pageSize = pageSize;
	this.pageNo = pageNo;
}

public GetMsgVo(int pageSize, int pageNo, String msgStatus, String pushType) {
	super();
	this.pageSize = pageSize;
	this.pageNo = pageNo;
	this.msgStatus = msgStatus;
	this.pushType = pushType;
}

/**
 * pageSize and pageNo read 0 and both strings read null until set.
 */
public GetMsgVo() {

}
}
