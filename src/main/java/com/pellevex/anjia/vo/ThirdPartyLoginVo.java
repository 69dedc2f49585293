/*
 * Carries a third-party account login: the account marker, an SMS code or password, the platform
 * openId and unionid, the nickname and avatar, and the phone number. The constructor fills all of
 * these and stamps the device model from android.os.Build.MODEL. currentEquipment keeps its fixed
 * default of "1" unless setCurrentEquipment changes it.
 */
package com.pellevex.anjia.vo;

public class ThirdPartyLoginVo extends BaseVo {
	// 账号标识
	private String accountMarked;
	// 短信验证码
	private String smsRandomCode;
	// 密码
	private String password;
	// 当前登录设备
	private String currentEquipment = "1";
	// 设备名称
	private String deviceName;
	
	private String openId;//用户唯一标识
	
	private String unionid;//用户唯一标识
	
	private String nickName;//用户微信昵称
	
	private String photo;//用户微信头像，最后一个数值代表正方形头像大小（有0、46、64、96、132数值可选，0代表640*640正方形头像），用户没有头像时该项为空
	
	private String userName;//用户方绑定的电话号码
	
	
	/**
	 * Unlike LoginVo, no push registration ID is read here; no String argument is checked, so any
	 * of them may be stored as null.
	 */
	public ThirdPartyLoginVo(String accountMarked, String smsRandomCode,String password,String openId,String unionid, 
			String nickName,String photo,String userName) {
		this.accountMarked = accountMarked;
		this.smsRandomCode = smsRandomCode;
		this.password = password;
		this.openId = openId;
		this.unionid =unionid;
		this.nickName = nickName;
		this.photo = photo;
		this.userName = userName;
		deviceName =android.os.Build.MODEL;
	}

	public String getAccountMarked() {
		return accountMarked;
	}

	public void setAccountMarked(String accountMarked) {
		this.accountMarked = accountMarked;
	}

	public String getSmsRandomCode() {
		return smsRandomCode;
	}

	public void setSmsRandomCode(String smsRandomCode) {
		this.smsRandomCode = smsRandomCode;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * currentEquipment is a String here, while LoginVo stores it as an int.
	 */
	public String getCurrentEquipment() {
		return currentEquipment;
	}

	public void setCurrentEquipment(String currentEquipment) {
		this.currentEquipment = currentEquipment;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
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

	/**
	 * These overrides route the base type's userName accessors to this class's own field.
	 */
	@Override
	public String getUserName() {
		return userName;
	}

	@Override
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
}
