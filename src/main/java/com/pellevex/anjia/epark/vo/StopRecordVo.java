/*
 * Request parameter holder that adds paging (page number and size), a parking id and a version
 * string on top of BaseVo, filled either through the four-argument constructor or through setters.
 */
package com.pellevex.anjia.epark.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 描述：请求服务器时携带的参数包的实体类
 */
public class StopRecordVo extends BaseVo {

	private int pageNo;
	private int pageSize;
	private String parkingId;


	private String version;

	public StopRecordVo(int pageNo, int pageSize, String parkingId, String version) {
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.parkingId = parkingId;
		this.version = version;
	}
	
	/**
	 * Leaves both page values at 0 and the strings null until the setters run.
	 */
	public StopRecordVo() {
		
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getParkingId() {
		return parkingId;
	}

	public void setParkingId(String parkingId) {
		this.parkingId = parkingId;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
