/*
 * Carries one community number on top of the common fields.
 */
package com.pellevex.anjia.vo;

public class CommunityVo extends BaseVo {
	private String communityNumber;

	/**
	 * The no-arg form leaves communityNumber null until it is set.
	 */
	public CommunityVo() {
	}

	public CommunityVo(String communityNumber) {
		this.communityNumber = communityNumber;
	}

	public String getCommunityNumber() {
		return communityNumber;
	}

	public void setCommunityNumber(String communityNumber) {
		this.communityNumber = communityNumber;
	}
}
