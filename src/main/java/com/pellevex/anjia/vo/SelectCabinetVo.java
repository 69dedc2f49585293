/*
 * Holds query parameters for choosing a community in one of two forms. One form uses a business
 * number with a community number and version to find versions to download. The other uses a
 * community number with longitude and latitude. Which fields stay null depends on the constructor
 * used.
 */
package com.pellevex.anjia.vo;

//选择小区
public class SelectCabinetVo extends BaseVo {
	// 小区ID
	private String communityNumber;
	// 经度
	private Double longitude;
	// 纬度
	private Double latiude;
	// 1获取已下载或未下载版本，非必填
	private String version ;
	// 查询需要下载的最新版本,有这个参数就不需要传经纬度和社区编号
	private String businessNum ;
	
	//查询需要下载的最新版本需要的参数以及小区下载新版本的参数
	public SelectCabinetVo(String businessNumber, String communityNumber, String version) {
		// Coordinates stay null in this form; the businessNumber argument is stored in
		// businessNum.
		this.communityNumber = communityNumber;
		this.version = version ;
		this.businessNum = businessNumber;
	}
	public SelectCabinetVo(String communityNumber, Double longitude, Double latiude,
			String version) {
		// Location form; businessNum stays null.
		this.communityNumber = communityNumber;
		this.longitude = longitude;
		this.latiude = latiude;
		this.version = "1" ;
	}

	public String getCommunityNumber() {
		return communityNumber;
	}

	public void setCommunityNumber(String communityNumber) {
		this.communityNumber = communityNumber;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getLatiude() {
		return latiude;
	}

	public void setLatiude(Double latiude) {
		this.latiude = latiude;
	}
	
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	public String getBusinessNum() {
		return businessNum;
	}

	public void setBusinessNum(String businessNum) {
		this.businessNum = businessNum;
	}

}
