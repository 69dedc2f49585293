/*
 * Holds a gate-opening command made of a licence plate, a lower-level device identifier, an
 * optional manual-open flag and a time limit. The times and timeoutPeriod accessor pairs both read
 * and write the same timeoutPeriod field.
 */
package com.pellevex.anjia.vo;

public class OpenBrakeVo extends BaseVo {
	private String licensePlate;// 车牌号
	private String timeoutPeriod="10";// 时限默认10
	private String commderParameter;// 下位机标识
	private String isManual;// 是否手动开闸

	public OpenBrakeVo(String licensePlate, String commderParameter,String isManual) {
		this.licensePlate = licensePlate;
		this.commderParameter = commderParameter;
		this.isManual = isManual;
	}

	/**
	 * 不指明是否手动开闸（isManual 不发送）
	 */
	public OpenBrakeVo(String licensePlate, String commderParameter) {
		// Delegates with a null isManual; timeoutPeriod keeps its "10" default in both
		// constructors.
		this(licensePlate, commderParameter, null);
	}

	public String getIsManual() {
		return isManual;
	}
	public void setIsManual(String isManual) {
		this.isManual = isManual;
	}
	public String getTimeoutPeriod() {
		return timeoutPeriod;
	}
	public void setTimeoutPeriod(String timeoutPeriod) {
		this.timeoutPeriod = timeoutPeriod;
	}
	/**
	 * Alias of getTimeoutPeriod; setting the value through either name changes the same field.
	 */
	public String getTimes() {
		return timeoutPeriod;
	}

	public void setTimes(String times) {
		this.timeoutPeriod = times;
	}

	public String getLicensePlate() {
		return licensePlate;
	}

	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}

	public String getCommderParameter() {
		return commderParameter;
	}

	public void setCommderParameter(String commderParameter) {
		this.commderParameter = commderParameter;
	}
}
