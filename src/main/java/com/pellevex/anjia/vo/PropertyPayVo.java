/*
 * Property-fee order body with only a default constructor. Callers set community, house, amount,
 * subject, trade number and times through setters.
 */
package com.pellevex.anjia.vo;

/**
 * 物业费下单；amount 单位元
 */
public class PropertyPayVo extends BaseVo {
	private String communityNumber;
	private String houseId;
	/**
	 * Primitive double, so an unset amount is 0 rather than null.
	 */
	private double amount;
	private String subject;
	/**
	 * The snake-case getter keeps the serialized key out_trade_no.
	 */
	private String out_trade_no;
	/**
	 * All three times are Strings. No format, and no ordering between start and end, is checked
	 * here.
	 */
	private String currentTime;
	private String startTime;
	private String endTime;

	public String getCommunityNumber() {
		return communityNumber;
	}

	public void setCommunityNumber(String communityNumber) {
		this.communityNumber = communityNumber;
	}

	public String getHouseId() {
		return houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public String getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
