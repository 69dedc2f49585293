package com.pellevex.anjia.vo;

/**
 * Holds a plate, a parking id, an arrival time and an order type, all set together by the only
 * constructor, so no no-argument instance can be built.
 */
public class BookBerthVo extends BaseVo{
	private String license;

	private String parkingId;

	private String arriveTime;

	/**
	 * Boxed, so a caller may pass null.
	 */
	private Integer orderType;

	public BookBerthVo(String license, String parkingId, String arriveTime, Integer orderType) {
		this.license = license;
		this.parkingId = parkingId;
		this.arriveTime = arriveTime;
		this.orderType = orderType;
	}

	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public String getParkingId() {
		return parkingId;
	}

	public void setParkingId(String parkingId) {
		this.parkingId = parkingId;
	}

	public String getArriveTime() {
		return arriveTime;
	}

	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}

	public Integer getOrderType() {
		return orderType;
	}

	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}
}
