package com.pellevex.anjia.vo;

/**
 * Holds a redemption code and type, with a version string that the constructor fixes.
 */
public class CouponVo extends BaseVo {

	private String redemptionCode;

	private int redemptionType;

	private String version;

	public CouponVo(String redemptionCode, int redemptionType) {
		super();
		this.redemptionCode = redemptionCode;
		this.redemptionType = redemptionType;
		// Every instance built by this constructor starts with version "1.0"; only setVersion
		// changes it.
		this.version = "1.0";
	}

	public int getRedemptionType() {
		return redemptionType;
	}

	public void setRedemptionType(int redemptionType) {
		this.redemptionType = redemptionType;
	}

	public String getRedemptionCode() {
		return redemptionCode;
	}

	public void setRedemptionCode(String redemptionCode) {
		this.redemptionCode = redemptionCode;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String vesion) {
		this.version = vesion;
	}
}
