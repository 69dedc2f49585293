/*
 * Shared holder for the current payment: its mode, given by one of the payMode constants, the
 * amount as a string, and a payment class. All callers read and write the same instance through
 * getObject until setNull discards it.
 */
package com.pellevex.anjia.market.util;

public class Pay_Manager{
	
	public static final int payMode_Ecc = 1;
	public static final int payMode_HJJ= 2;
	public static final int payMode_ZHE= 3;
	public static final int payMode_TemporaryStopCar= 4;//临时停车
	public static final int payMode_Monthly= 5;//包月
	public static final int payMode_PropertyCharges= 6;//缴纳物业费
	
	public static final int eccOpenWay_Direct= 1;//直接打开
	/**
	 * Unlike eccOpenWay_Direct, these two are instance constants, so reaching them needs an
	 * object.
	 */
	public final int eccOpenWay_ActivityOpenBrakeDay= 3;//激活门禁时间
	public final int eccOpenWay_GetDoor= 4;//获取门禁
	
	
	
	private Pay_Manager() {
	};
	
	
	private static Pay_Manager instance;
	
	public static Pay_Manager getObject() {
		if (instance == null) {
			synchronized (Pay_Manager.class) {
				instance = new Pay_Manager();
			}
		}
		return instance;
	}
		
	/**
	 * 清空单例，下次获取时重新创建
	 */
	public void setNull(){
		// After this, the next getObject call builds a new object with payMode 0, a null amount
		// and payClass 0.
		instance = null;
	}
	

	
	/**跳转模式 初始化*/
	public int payMode = 0;
	/**跳转模式*/
	public int getPayMode() {
		return payMode;
	}
	public void setPayMode(int payMode) {
		this.payMode = payMode;
	}
	
	
	/**支付金额*/
	public String payMenoy;
	/**支付金额*/
	public String getPayMenoy() {
		return payMenoy;
	}	
	public void setPayMenoy(String payMenoy) {
		this.payMenoy = payMenoy;
	}
	
	/**
	 * 支付类型
	 */
	public int payClass;
	public void setPayClass(int payClass) {
		this.payClass = payClass;
	}
	public int getPayClass() {
		return payClass;
	}
	
	
	
}
