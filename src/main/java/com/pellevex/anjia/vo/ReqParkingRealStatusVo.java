/*
 * Nearby parking status query built from a position. The long form also sets paging and version.
 */
package com.pellevex.anjia.vo;

public class ReqParkingRealStatusVo extends BaseVo {
	private int pageSize;
	private double longitude;
	private double latitude;
	private String version;
	/**
	 * searchDistance and keyWords are set by no constructor, only through setters. Unset, they are
	 * 0 and null.
	 */
	private int searchDistance;
	private String keyWords;

	/**
	 * Longitude precedes latitude in both constructors. Swapping two doubles compiles silently.
	 */
	public ReqParkingRealStatusVo(int pageSize, double longitude, double latitude, String version) {
		this.pageSize = pageSize;
		this.longitude = longitude;
		this.latitude = latitude;
		this.version = version;
	}

	/**
	 * The position-only form leaves pageSize at 0 and version null.
	 */
	public ReqParkingRealStatusVo(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getSearchDistance() {
		return searchDistance;
	}

	public void setSearchDistance(int searchDistance) {
		this.searchDistance = searchDistance;
	}

	public String getKeyWords() {
		return keyWords;
	}

	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}
}
