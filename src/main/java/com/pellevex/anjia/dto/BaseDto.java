/*
 * Models the common server reply: a status code, a message, the server time and an untyped
 * payload. Reading the code has a side effect, because a 201 code starts a one-time logout
 * broadcast through logOut. getExtrDatas(Class) turns the untyped payload into the type the caller
 * asks for.
 */
package com.pellevex.anjia.dto;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import java.io.Serializable;

/**
 * 后台返回结果：code、msg、serverCurrentTime，数据在 extrDatas 中（由 getExtrDatas(Class) 转成具体的 bean）。
 */
public class BaseDto implements Serializable {
	private int code;
	private String msg;
	private String serverCurrentTime;
	private Object extrDatas;
	/** 同一个结果只发一次退出登录的广播 */
	private transient boolean loggedOut;

	public int getCode() {
		// code 201：账号在别处登录，通知首页退出登录
		if (code == 201 && !loggedOut) {
			// The flag is set before the broadcast, so later getCode calls on this object skip it.
			// The flag is transient, so a copy restored by Java serialization starts out false
			// again.
			loggedOut = true;
			logOut(AxdApplication.getInstance());
		}
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getServerCurrentTime() {
		return serverCurrentTime;
	}

	public void setServerCurrentTime(String serverCurrentTime) {
		this.serverCurrentTime = serverCurrentTime;
	}

	public Object getExtrDatas() {
		return extrDatas;
	}

	public void setExtrDatas(Object extrDatas) {
		this.extrDatas = extrDatas;
	}

	/**
	 * 把 extrDatas 转成指定的类型（JSONObject 或某个 dto）
	 */
	public <T> T getExtrDatas(Class<T> clazz) {
		if (extrDatas == null) {
			return null;
		}
		if (clazz.isInstance(extrDatas)) {
			return clazz.cast(extrDatas);
		}
		// Converts through fastjson. For example, a payload held as a JSONObject is written to
		// JSON text and then parsed into clazz.
		return JSON.parseObject(JSON.toJSONString(extrDatas), clazz);
	}

	/**
	 * 退出登录帮助方法
	 */
	private void logOut(Context context) {
		UserDto userDto = SharedPreferencesUtil.read("user_" + SharedPreferencesUtil.read("AXD", "userId",
				String.class, ""), "userInfo", UserDto.class, null);
		// Broadcasts only when a profile is stored for the saved userId and Constant.isLogin is
		// true. Otherwise the 201 is only returned.
		if (userDto != null && Constant.isLogin) {
			Intent msgIntent = new Intent("com.pellevex.anjia.HomeFragment.Loginout");
			msgIntent.putExtra("msg", msg);
			context.sendBroadcast(msgIntent);
		}
	}
}
