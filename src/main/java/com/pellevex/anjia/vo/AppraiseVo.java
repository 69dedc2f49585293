/*
 * Holds one rating for an order: order number, numeric score, business type and free text, all
 * fixed by the constructor and sent along with the common fields inherited from BaseVo.
 */
package com.pellevex.anjia.vo;

/**
 * 评价；type 为业务类型（CarBrighter、LaundryService、Violation）
 */
public class AppraiseVo extends BaseVo {
	private String orderNo;
	/**
	 * Primitive int, so an unset score is 0 rather than absent.
	 */
	private int score;
	private String type;
	private String content;

	public AppraiseVo(String orderNo, int score, String type, String content) {
		this.orderNo = orderNo;
		this.score = score;
		this.type = type;
		this.content = content;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
