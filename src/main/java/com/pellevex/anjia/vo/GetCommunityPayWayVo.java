package com.pellevex.anjia.vo;

/**
 * Holds a community number and a type. It can be built empty or with the number only.
 */
public class GetCommunityPayWayVo extends BaseVo {
	private String communityNumber;
	private String type;

	public GetCommunityPayWayVo(String communityNumber) {
		this.communityNumber = communityNumber;
	}

	/**
	 * Leaves both fields null until the setters run.
	 */
	public GetCommunityPayWayVo() {
	}

	public String getCommunityNumber() {
		return communityNumber;
	}

	public void setCommunityNumber(String communityNumber) {
		this.communityNumber = communityNumber;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
