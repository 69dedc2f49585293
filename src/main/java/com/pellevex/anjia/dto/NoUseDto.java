/*
 * Wraps a response made of a JSON payload, a message and a code, and turns reading code 201 into a
 * forced sign-out. getCode runs logOut before returning. logOut opens the login screen, shows a
 * notice and resets the "AXD" preferences while keeping userId. It then passes LoginActivity and
 * MainUI to AxdApplication.clearAllActivitys.
 */
package com.pellevex.anjia.dto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.home.activities.login.LoginActivity;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.util.SharedPreferencesUtil;

@Deprecated
public class NoUseDto {
	private JSONObject extrDatas;
	private String msg;
	private int code;

	public JSONObject getExtrDatas() {
		return extrDatas;
	}

	public void setExtrDatas(JSONObject extrDatas) {
		this.extrDatas = extrDatas;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * The check runs on every call, so reading a 201 code twice runs the whole sign-out twice. The
	 * code is still returned afterwards.
	 */
	public int getCode() {
		if (code ==201){
			logOut(AxdApplication.getInstance());
		}
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	private void logOut(Context context) {

		// The context comes from AxdApplication.getInstance() rather than from an Activity.
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
		Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The message tells the user the account was signed in elsewhere, asks them to log in
        // again, and asks them to change the password if it was not them.
        Toast.makeText(AxdApplication.getInstance(), "您的账号在别处登录,请重新登录。如非本人操作，请及时修改密码!", Toast.LENGTH_LONG)
                .show();
        // userId is read before the clear because clear() wipes every key in "AXD". It is then
        // written back so it survives, alongside "isle" set to true.
        String userName = SharedPreferencesUtil.read("AXD", "userId", String.class, "");
        SharedPreferences mEditor = AxdApplication.getInstance().getSharedPreferences("AXD",
                Context.MODE_PRIVATE);
        mEditor.edit().clear().commit();
        SharedPreferencesUtil.write("AXD", "userId", userName);
        SharedPreferencesUtil.write("AXD", "isle", true);
        
        Class[] activityClass = {LoginActivity.class, MainUI.class};

		AxdApplication.clearAllActivitys(activityClass);
		}

}
