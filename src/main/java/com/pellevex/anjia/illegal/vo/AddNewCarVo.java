/*
 * Holds a license, engine and car code for adding a car, as three strings with getters and
 * setters; the constructor sets all three at once, and the rest comes from BaseVo.
 */
package com.pellevex.anjia.illegal.vo;

import com.pellevex.anjia.vo.BaseVo;

public class AddNewCarVo extends BaseVo {
	private String license;
	private String carEngine;
	private String carCode;
	public AddNewCarVo(final String license, final String carEngine,final String carCode) {
		this.license = license;
		this.carEngine = carEngine;
		this.carCode=carCode;
	}
	public String getLicense() {
		return license;
	}
	public void setLicense(String license) {
		this.license = license;
	}
	public String getCarEngine() {
		return carEngine;
	}
	public void setCarEngine(String carEngine) {
		this.carEngine = carEngine;
	}
	public String getCarCode() {
		return carCode;
	}
	public void setCarCode(String carCode) {
		this.carCode = carCode;
	}
	
}
