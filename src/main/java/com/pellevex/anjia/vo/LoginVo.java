/*
 * Carries the fields of a login request, either password-based or SMS-code-based, depending on
 * which constructor is used. Both constructors also read the push registration ID through the
 * application instance and the device model from android.os.Build at construction time, so those
 * two values reflect the moment the object is built.
 */
package com.pellevex.anjia.vo;

import cn.jpush.android.api.JPushInterface;

import com.pellevex.anjia.AxdApplication;

public class LoginVo extends BaseVo {
	private String user_name;
	private int currentEquipment;
	private String smsRandomCode;// 短信验证码
	private String registrationId;
	private String password;
	//终端的品牌----型号（公共参数）
	private String deviceName;

	/**
	 * Password login, so smsRandomCode stays null. The registration ID is read only once here, so
	 * a later change must be passed through setRegistrationId.
	 */
	public LoginVo(String user_name, String password, int currentEquipment) {
		this.user_name = user_name;
		this.password = password;
		this.currentEquipment = currentEquipment;
		registrationId = JPushInterface.getRegistrationID(AxdApplication.getInstance());
		deviceName =android.os.Build.MODEL;
	}

	/**
	 * SMS-code login, so password stays null. The argument order differs from the password
	 * constructor, with currentEquipment coming before the code.
	 */
	public LoginVo(String user_name, int currentEquipment, String smsRandomCode) {
		this.user_name = user_name;
		this.currentEquipment = currentEquipment;
		this.smsRandomCode = smsRandomCode;
		registrationId = JPushInterface.getRegistrationID(AxdApplication.getInstance());
		deviceName =android.os.Build.MODEL;
	}

	@Override
	public String getUser_name() {
		return user_name;
	}

	@Override
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getCurrentEquipment() {
		return currentEquipment;
	}

	public void setCurrentEquipment(int currentEquipment) {
		this.currentEquipment = currentEquipment;
	}

	@Override
	public String getRegistrationId() {
		return registrationId;
	}

	@Override
	public void setRegistrationId(String registrationId) {
		this.registrationId = registrationId;
	}

	public String getSmsRandomCode() {
		return smsRandomCode;
	}

	public void setSmsRandomCode(String smsRandomCode) {
		this.smsRandomCode = smsRandomCode;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
 
	 
	 
}
