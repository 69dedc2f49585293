/*
 * Pairs a plate number with a primitive boolean default flag, and the only constructor requires
 * both; unlike the boxed fields in the other classes, the flag cannot be null.
 */
package com.pellevex.anjia.vo;

    /*设置默认车辆*/
public class SetDefaultCarVo extends BaseVo {

	// 车牌号
	private String license;
	// 车辆默认标识
	private boolean byDevoluted;

	public SetDefaultCarVo(String license, boolean byDevoluted) {
		this.license = license;
		this.byDevoluted = byDevoluted;
	}

	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public boolean isByDevoluted() {
		return byDevoluted;
	}

	public void setByDevoluted(boolean byDevoluted) {
		this.byDevoluted = byDevoluted;
	}

}
