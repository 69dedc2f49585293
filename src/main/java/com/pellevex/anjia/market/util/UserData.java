/*
 * Shared object for the current user's data. On first creation it copies documentCode and account
 * from a newly built BaseVo.
 */
package com.pellevex.anjia.market.util;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 当前用户数据的保存类
 *
 */
public class UserData {

	
	private UserData(){};
	public static UserData d;
	
	public static UserData getObject() {
		if (d == null) {
			synchronized (UserData.class) {
				d = new UserData();
				BaseVo vo = new BaseVo();
				d.documentCode = vo.getDocumentCode();
				d.account = vo.getUser_name();
			}
		}
		return d;
	}

	public String documentCode;
	/**用户名*/
	public String account;
	
	/**
	 * Nothing in this class assigns openId, so getOpenId returns "".
	 */
	private String openId = "";
	
	
	public String getOpenId(){
		return openId;
	}
	
}
