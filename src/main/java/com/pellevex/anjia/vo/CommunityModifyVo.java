package com.pellevex.anjia.vo;

/**
 * Holds a community number and a user name, set together by the constructor.
 */
public class CommunityModifyVo extends BaseVo {
	private String community_number;//小区编号

	private String user_name;

	public CommunityModifyVo(String community_number, String user_name) {
		super();
		this.community_number = community_number;
		this.user_name = user_name;
	}

	public String getCommunity_number() {
		return community_number;
	}

	public void setCommunity_number(String community_number) {
		this.community_number = community_number;
	}

	@Override
	public String getUser_name() {
		return user_name;
	}

	@Override
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
}
