/*
 * Shared holder of lock settings: whether the phone meets the Bluetooth LE requirement, login
 * state, the scan connection mode, the app version name, and constants for device names and modes.
 * getObject creates the instance once and runs the support test. It also loads the version name
 * whenever that name is still null.
 */
package com.pellevex.anjia.temp;

import android.content.pm.PackageManager;
import android.os.Build;

import com.pellevex.anjia.AxdApplication;

/**蓝牙控制锁--标志位
 * */
public class Mark_Bit {


	/***系统是否支持本系统*/
	private boolean IsSupport=false;
	//用户是否已登录
	private boolean IsLogin=true;
	public boolean isMyOpenBle=false;

	/** 搜索蓝牙的模式
	 connMode连接模式
	 0为全连接模式
	 1为只连单控锁模式
	 2为只连刹车锁模式
	 3为只连TAR模式;*/
	private int connMode=1;

	public boolean isIsLogin() {
		return IsLogin;
	}
	public void setIsLogin(boolean isLogin) {
		IsLogin = isLogin;
		if(IsLogin==true){
			
		}else{
			
		}
	}

	/**锁的类型  --- 0为默认*/
	public static int mode=0;
	public static final String LOCK="lock";
	public static final String BRAKE="brake";
	public static final String BRAKE_REGIS="brake_regis";
	public static final String BrakeRegisName="TA Reader000";
	public static final String BrakeName="TA Chezhlock";
	public static final String DeviceName="TA Smartlock";
	/**connMode连接模式
	 0为全连接模式
	 1为只连单控锁模式
	 2为只连刹车锁模式
	 3为只连TAR模式
	 */
	public static final int connMode_ALL=0;
	/**
	 * connMode连接模式
	 1为只连单控锁模式
	 */
	public static final int connMode_Single_DoorLock=1;
	/**
	 * connMode连接模式
2为只连刹车锁模式
	 */
	public static final int connMode_Single_Brake=2;
	/**
	 3为只连TAR模式
	 */
	public static final int connMode_Single_TAR=3;
	/**特定的时候 使用特殊模式
	3为只连TAR模式; */
	public static final int connMode_Special=3;
	
	/**
	 * 应用版本号
	 */
	public String version;
	/**
	 * 刹车锁判定 是否已连接到TA
	 */
	public boolean isBrake_ConnTA=false;

	private static  Mark_Bit instance;
	/**搜索的最大时间*/
	public static final int SearchMaxTime=5;
	/**
	 * 返回本系统的 Mark_Bit
	 */
	public static Mark_Bit getObject() {
		if (instance == null)
			synchronized (Mark_Bit.class) {
				instance = new Mark_Bit();
				instance.testBlue_System_IsSupport();
			}
		if(instance.version==null)
			instance.getVersion();
		return instance;
	}

	/**测试蓝牙设备是否支持 该软件
	 * */
	private void testBlue_System_IsSupport() {
		// Support needs API level 18 or higher and the FEATURE_BLUETOOTH_LE system feature;
		// otherwise IsSupport stays false. Build.VERSION.SDK is a string and is parsed to an int
		// here.
		boolean sdk = Integer.parseInt(Build.VERSION.SDK)>=18;
		boolean ble = AxdApplication.getInstance().getPackageManager()
				.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
		if(sdk&&ble){
			// This re-enters getObject, but the instance is already assigned, so the call loads
			// the version name and returns this same object.
			Mark_Bit.getObject().IsSupport=true;
		}
			
	}
	private void getVersion(){
		try {
			this.version = AxdApplication.getInstance().getPackageManager()
			        .getPackageInfo(AxdApplication.getInstance().getPackageName(), PackageManager.GET_CONFIGURATIONS)
			        .versionName;
			System.getProperties();
	        
		} catch (Exception e) {
		    e.printStackTrace();
		    // On failure the version becomes an empty string, which is not null, so getObject will
		    // not try the lookup again.
		    this.version="";
		}
	}
	public boolean isSupport() {
		return IsSupport;
	}
	
	public int getConnMode() {
		return connMode;
	}
	/**
	 * Any int is stored without a check; the documented modes are 0 to 3.
	 */
	public void setConnMode(int SearchMode) {
		this.connMode = SearchMode;
	}
}
