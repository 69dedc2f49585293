/*
 * Query body with version, community number and project id, all filled by setters.
 */
package com.pellevex.anjia.vo;

public class PartnerPreferentialVo extends BaseVo {
	private String version;
	/**
	 * Field and getter names are snake-case, so the serialized keys stay community_number and
	 * project_id.
	 */
	private String community_number;
	private String project_id;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getCommunity_number() {
		return community_number;
	}

	public void setCommunity_number(String community_number) {
		this.community_number = community_number;
	}

	public String getProject_id() {
		return project_id;
	}

	public void setProject_id(String project_id) {
		this.project_id = project_id;
	}
}
