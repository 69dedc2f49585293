/*
 * Holds one consultation and its replies. The replies are an array of the same class, so a thread
 * can nest to any depth.
 */
package com.pellevex.anjia.market.dto;

import java.io.Serializable;

/**
 * 商品咨询及其回复
 */
public class consultations implements Serializable {

	private String userName;
	private String content;
	private String createDate;
	/**
	 * Null until set; code that walks the replies must check for null at each level.
	 */
	private consultations[] replyConsultations;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public consultations[] getReplyConsultations() {
		return replyConsultations;
	}

	public void setReplyConsultations(consultations[] replyConsultations) {
		this.replyConsultations = replyConsultations;
	}
}
