/*
 * Violation query body for one car, carrying carnumber, carcode and engineNumber. With only the
 * default constructor, each value stays null until its setter runs.
 */
package com.pellevex.anjia.vo;

public class PeccancyVo extends BaseVo {
	private String carnumber;
	private String carcode;
	private String engineNumber;

	public String getCarnumber() {
		return carnumber;
	}

	public void setCarnumber(String carnumber) {
		this.carnumber = carnumber;
	}

	public String getCarcode() {
		return carcode;
	}

	public void setCarcode(String carcode) {
		this.carcode = carcode;
	}

	public String getEngineNumber() {
		return engineNumber;
	}

	public void setEngineNumber(String engineNumber) {
		this.engineNumber = engineNumber;
	}
}
