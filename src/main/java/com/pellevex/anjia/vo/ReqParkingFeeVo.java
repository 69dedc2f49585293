/*
 * Parking fee query body for one parking id, given at construction.
 */
package com.pellevex.anjia.vo;

public class ReqParkingFeeVo extends BaseVo {
	private String parkingId;

	public ReqParkingFeeVo(String parkingId) {
		this.parkingId = parkingId;
	}

	public String getParkingId() {
		return parkingId;
	}

	public void setParkingId(String parkingId) {
		this.parkingId = parkingId;
	}
}
