/*
 * Holds one voucher's data as a Serializable bean with plain getters and setters and no derived
 * values. The time fields are nullable Long values. The money, type and status fields are
 * primitive ints that read 0 when unset, and the rest are Strings.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class MyVouchersDto implements Serializable{
	
	/**
	 * businessNum and useBusinessNum are separate fields; setting one never fills the other.
	 */
	private String businessNum;
	
	/**
	 * list is a single String, not a collection, so any structure inside it must be parsed by the
	 * caller.
	 */
	private String list;
	
	private int axdUsed;
	
	private String scope;
	
	private String useScope;
	
	/**
	 * effectiveStartDate, effectiveEndDate and useTime are boxed Longs, null until set. Nothing
	 * here checks that the start comes before the end.
	 */
	private Long effectiveStartDate;
	
	private String useRules;
	
	private Long effectiveEndDate;
	
	private String vouchersPic;
	
	private String vouchersNum;
	
	private String vouchersName;
	
	private String userName;
	
	private Long useTime;
	
	private String useCity;
	
	private String useBusinessNum;
	
	private int wechatUsed;
	
	/**
	 * useAmount is text while vouchersMoney and vouchersSalesMoney are ints, so comparing them
	 * needs parsing first.
	 */
	private String useAmount;
	
	private int vouchersType;
	
	/**
	 * The int money fields hold whole units only; a fractional amount cannot be stored in them.
	 */
	private int vouchersMoney;
	
	private int vouchersSalesMoney;
	
	/**
	 * usedStatus reads 0 when unset, and no allowed values are checked.
	 */
	private int usedStatus;

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}

	/**
	 * Returns null when never set; unboxing the result to a long without a check throws
	 * NullPointerException.
	 */
	public Long getUseTime() {
		return useTime;
	}

	public void setUseTime(Long useTime) {
		this.useTime = useTime;
	}

	public String getUseCity() {
		return useCity;
	}

	public void setUseCity(String useCity) {
		this.useCity = useCity;
	}

	public String getUseBusinessNum() {
		return useBusinessNum;
	}

	public void setUseBusinessNum(String useBusinessNum) {
		this.useBusinessNum = useBusinessNum;
	}

	public String getVouchersPic() {
		return vouchersPic;
	}

	public void setVouchersPic(String vouchersPic) {
		this.vouchersPic = vouchersPic;
	}

	public String getUseAmount() {
		return useAmount;
	}

	public void setUseAmount(String useAmount) {
		this.useAmount = useAmount;
	}

	public int getVouchersType() {
		return vouchersType;
	}

	public void setVouchersType(int vouchersType) {
		this.vouchersType = vouchersType;
	}

	public int getVouchersMoney() {
		return vouchersMoney;
	}

	public void setVouchersMoney(int vouchersMoney) {
		this.vouchersMoney = vouchersMoney;
	}

	public int getVouchersSalesMoney() {
		return vouchersSalesMoney;
	}

	public void setVouchersSalesMoney(int vouchersSalesMoney) {
		this.vouchersSalesMoney = vouchersSalesMoney;
	}

	public int getUsedStatus() {
		return usedStatus;
	}

	public void setUsedStatus(int usedStatus) {
		this.usedStatus = usedStatus;
	}

	public Long getEffectiveStartDate() {
		return effectiveStartDate;
	}

	public void setEffectiveStartDate(Long effectiveStartDate) {
		this.effectiveStartDate = effectiveStartDate;
	}

	public Long getEffectiveEndDate() {
		return effectiveEndDate;
	}

	public void setEffectiveEndDate(Long effectiveEndDate) {
		this.effectiveEndDate = effectiveEndDate;
	}

	public String getVouchersNum() {
		return vouchersNum;
	}

	public void setVouchersNum(String vouchersNum) {
		this.vouchersNum = vouchersNum;
	}

	public String getVouchersName() {
		return vouchersName;
	}

	public void setVouchersName(String vouchersName) {
		this.vouchersName = vouchersName;
	}

	public String getUseRules() {
		return useRules;
	}

	public void setUseRules(String useRules) {
		this.useRules = useRules;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getUseScope() {
		return useScope;
	}

	public void setUseScope(String useScope) {
		this.useScope = useScope;
	}

	public int getAxdUsed() {
		return axdUsed;
	}

	public void setAxdUsed(int axdUsed) {
		this.axdUsed = axdUsed;
	}

	public int getWechatUsed() {
		return wechatUsed;
	}

	public void setWechatUsed(int wechatUsed) {
		this.wechatUsed = wechatUsed;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getBusinessNum() {
		return businessNum;
	}

	public void setBusinessNum(String businessNum) {
		this.businessNum = businessNum;
	}
	
	

}
