/*
 * Request body for binding a third-party account, carrying operateType, openId, unionid, nickName,
 * photo and accountMarked, all set by the constructor alongside the common fields.
 */
package com.pellevex.anjia.vo;

public class BindThirdPartyVo extends BaseVo {
	private String operateType;
	private String openId;
	/**
	 * The field and its getter use a lower-case i, so a getter-based serializer emits the key
	 * unionid.
	 */
	private String unionid;
	private String nickName;
	private String photo;
	private String accountMarked;

	/**
	 * Takes six String arguments in field order, so a misordered call still compiles.
	 */
	public BindThirdPartyVo(String operateType, String openId, String unionid, String nickName, String photo, String accountMarked) {
		this.operateType = operateType;
		this.openId = openId;
		this.unionid = unionid;
		this.nickName = nickName;
		this.photo = photo;
		this.accountMarked = accountMarked;
	}

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getAccountMarked() {
		return accountMarked;
	}

	public void setAccountMarked(String accountMarked) {
		this.accountMarked = accountMarked;
	}
}
