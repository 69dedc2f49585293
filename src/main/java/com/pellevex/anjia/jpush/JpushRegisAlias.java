package com.pellevex.anjia.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.pellevex.anjia.util.MD5Encrypt;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;

import java.util.Set;

/**
 * 别名注册
 *
 */
public class JpushRegisAlias {

	boolean isRegis = false;

	Context mContext;

	public JpushRegisAlias(Context mContext) {
		this.mContext = mContext;
	}

	public void regis() {
		String userName = SharedPreferencesUtil.read("AXD", "userId",
				String.class, "");
		if (StringUtils.hasLength(userName)) {
			// Must run before isRegis is set, since start does nothing once the flag is true.
			start(userName);
			isRegis = true;
		}
	}

	public void regis(String userName) {
		start(userName);
		isRegis = true;
	}

	public void unRegis() {
		isRegis = false;
		start("");
	}
	
	/**
	 * Acts only while isRegis is false, sending the alias MD5-hashed (an empty alias clears it); a
	 * non-empty alias sets the flag. The result is ignored.
	 */
	void start(String alias) {
		if (!isRegis) {
			if (!"".equals(alias)) {
				isRegis = true;
			}
			alias = "".equals(alias) ? alias : MD5Encrypt.getMD5(alias);
			JPushInterface.setAlias(mContext, alias, new TagAliasCallback() {
				@Override
				public void gotResult(int code, String alias, Set<String> tags) {
				}
			});
		}
	}
}
