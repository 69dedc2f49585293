package com.pellevex.anjia.vo;

/**
 * Holds a parking car id and a pay type, both boxed and set by the constructor, so either may be
 * null.
 */
public class CreateTempStopOrderVo extends BaseVo {

	private Long parkingCarId;
	private Integer payType;

	public CreateTempStopOrderVo(Long parkingCarId, Integer payType) {
		super();
		this.parkingCarId = parkingCarId;
		this.payType = payType;
	}

	public Long getParkingCarId() {
		return parkingCarId;
	}

	public void setParkingCarId(Long parkingCarId) {
		this.parkingCarId = parkingCarId;
	}

	public Integer getPayType() {
		return payType;
	}

	public void setPayType(Integer payType) {
		this.payType = payType;
	}
}
