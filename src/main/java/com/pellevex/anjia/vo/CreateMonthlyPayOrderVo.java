/*
 * Monthly parking renewal order body with only a default constructor, so callers must fill every
 * field through setters before sending. BaseVo adds the user and device fields.
 */
package com.pellevex.anjia.vo;

/**
 * 月租车续费下单；amount 单位元
 */
public class CreateMonthlyPayOrderVo extends BaseVo {
	/**
	 * The snake-case name is kept in the getter, so a getter-based serializer emits the key
	 * out_trade_no.
	 */
	private String out_trade_no;
	/**
	 * Boxed Double: left unset, it is null rather than 0, unlike the primitive amount in
	 * PropertyPayVo.
	 */
	private Double amount;
	/**
	 * chargeType and parkingType are primitives and default to 0 if never set.
	 */
	private int chargeType;
	private int parkingType;
	private String startTime;
	private String endTime;
	/**
	 * Boxed Integer, null until set. The name is used as spelled.
	 */
	private Integer propretyId;
	private String subject;
	/**
	 * Kept as a String here, whereas CarBrighterOrderVo stores feePayType as an int.
	 */
	private String feePayType;
	private String communityNumber;
	private String licensePlateNumber;

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public int getChargeType() {
		return chargeType;
	}

	public void setChargeType(int chargeType) {
		this.chargeType = chargeType;
	}

	public int getParkingType() {
		return parkingType;
	}

	public void setParkingType(int parkingType) {
		this.parkingType = parkingType;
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

	public Integer getPropretyId() {
		return propretyId;
	}

	public void setPropretyId(Integer propretyId) {
		this.propretyId = propretyId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getFeePayType() {
		return feePayType;
	}

	public void setFeePayType(String feePayType) {
		this.feePayType = feePayType;
	}

	public String getCommunityNumber() {
		return communityNumber;
	}

	public void setCommunityNumber(String communityNumber) {
		this.communityNumber = communityNumber;
	}

	public String getLicensePlateNumber() {
		return licensePlateNumber;
	}

	public void setLicensePlateNumber(String licensePlateNumber) {
		this.licensePlateNumber = licensePlateNumber;
	}
}
