/*
 * Holds one feedback submission made of the advice text, a contact phone and a user-type byte. The
 * no-argument constructor leaves all three null so they can be filled through setters.
 */
package com.pellevex.anjia.vo;

public class OpinionVo extends BaseVo {
	// 意见内容
	private String user_advice;
	//联系方式
	private String phone;
	//用户方类型（App）
	private Byte user_type;
	
	public OpinionVo(){
		 
	}
	/**
	 * user_type is a boxed Byte, so a null argument is accepted and stored as is.
	 */
	public OpinionVo(String user_advice,String phone ,Byte user_type){
		this.user_advice = user_advice;
		this.phone = phone ;
		this.user_type = user_type ;
	}
	
	public String getUser_advice() {
		return user_advice;
	}

	public void setUser_advice(String user_advice) {
		this.user_advice = user_advice;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Byte getUser_type() {
		return user_type;
	}

	public void setUser_type(Byte user_type) {
		this.user_type = user_type;
	}
	
}
