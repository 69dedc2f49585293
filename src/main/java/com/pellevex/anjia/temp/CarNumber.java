/*
 * Serializable record of one vehicle entry: plate number, id, mode, pn, VIN and the integral
 * string. It also holds flags for playing the ringtone, lock state, isVf and isSutbCarNumber. The
 * single constructor assigns every field, and the getters and setters pass values through
 * unchanged. The one exception is getVin, which reports the text "0" as null.
 */
package com.pellevex.anjia.temp;

import android.content.ContentValues;

import java.io.Serializable;

public class CarNumber implements Serializable{
	/**
	 * These field defaults never survive construction, because the only constructor assigns every
	 * field, including integral and isPlay.
	 */
	String integral="0";
	//默认播放铃声
	boolean isPlay=true;
	boolean isSutbCarNumber=false;
	boolean isLock=false;

	String id;

	int mode;

	boolean isVf=false;

	String carNumber;
	String pn;
	String vin;
	public CarNumber(String carNumber, String pn,int mode, String id, String integral, boolean isPlay, boolean isSutbCarNumber, boolean isLock, boolean isVf,String vin) {
		this.carNumber = carNumber;

		this.pn=pn;
		this.id = id;
		this.integral = integral;
		this.mode=mode;

		this.isPlay=isPlay;
		this.isSutbCarNumber=isSutbCarNumber;

		this.isLock = isLock;

		this.isVf = isVf;

		this.vin=vin;
	}

	public String getVin() {
		// A null VIN and the text "0" both come back as null, so a caller needs only a null test.
		if(vin==null|| vin.equals("0")){
			return null;
		}
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public boolean isVf() {
		return isVf;
	}

	public void setVf(boolean isVf) {
		this.isVf = isVf;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMode(int mode)
	{
		this.mode=mode;
	}
	public int getMode()
	{
		return this.mode;
	}

	public String getCarNumber() {
		return carNumber;
	}
	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}
	public String getPn() {
		return pn;
	}

	
	public void setPn(String pn) {
		this.pn = pn;
	}

	public void setLock(boolean isLock) {
		this.isLock = isLock;
	}

	public boolean isLock() {
		return isLock;
	}

	public void setIsPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}
	public boolean isPlay() {
		return isPlay;
	}
	public void setIsSutbCarNumber(boolean isSutbCarNumber) {
		this.isSutbCarNumber = isSutbCarNumber;
	}
	public boolean isSutbCarNumber() {
		return isSutbCarNumber;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getIntegral() {
		return this.integral;
	}


	void save( String sqlMark,String data)
	{
		try {
			// The key is the sqlMark argument and the value is the data string; any exception is
			// printed and not rethrown.
			ContentValues cv=new ContentValues();
			cv.put(sqlMark, data);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
}
