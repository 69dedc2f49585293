package com.pellevex.anjia.vo;

import java.math.BigDecimal;

/**
 * Holds payment request values: a fee, payment type, payment choice, subject, charge type and unit
 * price, all set by the only constructor.
 */
public class ChargeOrderRecordVo extends BaseVo {
	/**
	 * BigDecimal keeps the fee as an exact decimal, so no floating-point rounding is introduced
	 * here.
	 */
	private BigDecimal total_fee;
	private String payment_type;
	private String unionID;
	private Integer pay_choice;
	private String subject;
	private Integer chargeType;
	/**
	 * The unit price is kept as text, not as a number like total_fee.
	 */
	private String pricePer;// 单价

	public ChargeOrderRecordVo(BigDecimal total_fee, String payment_type, Integer pay_choice, String subject,
			Integer chargeType, String pricePer) {
		super();
		this.total_fee = total_fee;
		this.payment_type = payment_type;
		// Not a constructor argument; it starts as an empty string and changes only through
		// setUnionID.
		this.unionID = "";
		this.pay_choice = pay_choice;
		this.subject = subject;
		this.chargeType = chargeType;
		this.pricePer = pricePer;
	}

	public BigDecimal getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(BigDecimal total_fee) {
		this.total_fee = total_fee;
	}

	public String getPayment_type() {
		return payment_type;
	}

	public void setPayment_type(String payment_type) {
		this.payment_type = payment_type;
	}

	public String getUnionID() {
		return unionID;
	}

	public void setUnionID(String unionID) {
		this.unionID = unionID;
	}

	public Integer getPay_choice() {
		return pay_choice;
	}

	public void setPay_choice(Integer pay_choice) {
		this.pay_choice = pay_choice;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public Integer getChargeType() {
		return chargeType;
	}

	public void setChargeType(Integer chargeType) {
		this.chargeType = chargeType;
	}

	public String getPricePer() {
		return pricePer;
	}

	public void setPricePer(String pricePer) {
		this.pricePer = pricePer;
	}

}
