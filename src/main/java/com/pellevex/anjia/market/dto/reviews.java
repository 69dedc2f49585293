/*
 * Holds one review: author name, content, creation date as a string, and an int score.
 */
package com.pellevex.anjia.market.dto;

import java.io.Serializable;

/**
 * 商品评价
 */
public class reviews implements Serializable {

	private String userName;
	private String content;
	private String createDate;
	/**
	 * An int here, while GoodsListBean keeps its score as a float.
	 */
	private int score;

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

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
