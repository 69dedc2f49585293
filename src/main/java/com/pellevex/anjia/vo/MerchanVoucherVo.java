/*
 * Merchant voucher query body keyed by city code and a position.
 */
package com.pellevex.anjia.vo;

public class MerchanVoucherVo extends BaseVo {
	private String cityCode;
	/**
	 * The constructor takes latitude before longitude, the reverse of ReqParkingRealStatusVo.
	 */
	private double lat;
	private double lng;

	public MerchanVoucherVo(String cityCode, double lat, double lng) {
		this.cityCode = cityCode;
		this.lat = lat;
		this.lng = lng;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}
}
