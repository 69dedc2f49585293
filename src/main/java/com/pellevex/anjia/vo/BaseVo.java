/*
 * Common base for the request bodies in this package. Its no-arg constructor gathers the signed-in
 * user's name, that user's stored document code, the OS version, the app version and the push
 * registration id, so every subclass gets these just by being constructed. Subclasses that take a
 * user name overwrite both name fields after this constructor has run. documentCode, however,
 * stays the one read for the stored user.
 */
package com.pellevex.anjia.vo;

import android.content.pm.PackageInfo;
import android.os.Build;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.dto.LoginDto;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import java.io.Serializable;

import cn.jpush.android.api.JPushInterface;

/**
 * 请求参数的基类：HttpUtil 通过 fastjson 读取它的 getter，每个请求都带上当前用户和设备的公共参数。
 */
public class BaseVo implements Serializable {
	/**
	 * userName and user_name start equal, and the subclasses shown here always set both together
	 * to keep them matching.
	 */
	private String userName;
	private String user_name;
	private String documentCode;
	private String osName;
	private String osVersion;
	private String appVersionName;
	private String appVersionCode;
	private String registrationId;

	/**
	 * 用户名取自 AXD/userId，documentCode 取自该用户保存的登录信息，其余取自设备。
	 */
	public BaseVo() {
		AxdApplication app = AxdApplication.getInstance();
		// The empty-string default is what is used when no userId has been stored.
		userName = SharedPreferencesUtil.read("AXD", "userId", String.class, "");
		user_name = userName;
		// Login info is kept per user in a preference file named from the user name, for example
		// user id 42 reads file user_42.
		LoginDto loginDto = SharedPreferencesUtil.read("user_" + userName, "loginInfo", LoginDto.class, null);
		// Both checks are needed: with no saved login or no extra data, documentCode stays null
		// instead of throwing.
		if (loginDto != null && loginDto.getExtrDatas() != null) {
			documentCode = loginDto.getExtrDatas().getDocumentCode();
		}
		osName = "android";
		osVersion = Build.VERSION.RELEASE;
		// A failing package lookup only logs the stack trace. Both app version fields then stay
		// null, and the object is still built.
		try {
			PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
			appVersionName = pi.versionName;
			appVersionCode = String.valueOf(pi.versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The registration id is read from the JPush SDK using the application context.
		registrationId = JPushInterface.getRegistrationID(app);
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getDocumentCode() {
		return documentCode;
	}

	public void setDocumentCode(String documentCode) {
		this.documentCode = documentCode;
	}

	public String getOsName() {
		return osName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getAppVersionName() {
		return appVersionName;
	}

	public void setAppVersionName(String appVersionName) {
		this.appVersionName = appVersionName;
	}

	public String getAppVersionCode() {
		return appVersionCode;
	}

	public void setAppVersionCode(String appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	public String getRegistrationId() {
		return registrationId;
	}

	public void setRegistrationId(String registrationId) {
		this.registrationId = registrationId;
	}
}
