/*
 * Request body naming one license plate number, given at construction, sent alongside the common
 * user fields.
 */
package com.pellevex.anjia.vo;

public class DeleteLicenseVo extends BaseVo {
	private String licensePlateNumber;

	public DeleteLicenseVo(String licensePlateNumber) {
		this.licensePlateNumber = licensePlateNumber;
	}

	public String getLicensePlateNumber() {
		return licensePlateNumber;
	}

	public void setLicensePlateNumber(String licensePlateNumber) {
		this.licensePlateNumber = licensePlateNumber;
	}
}
