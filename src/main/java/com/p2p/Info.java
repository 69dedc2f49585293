/*
 * Serializable holder of four String fields, name, didNum, didPwd and wifiId, each with a getter
 * and setter; the constructors fill all four, only name, or none, leaving the rest null.
 */
package com.p2p;

import java.io.Serializable;

public class Info implements Serializable {
	String name;
	String didNum;
	String didPwd;
	String wifiId;
	
	public String getWifiId() {
		return wifiId;
	}

	public void setWifiId(String wifiId) {
		this.wifiId = wifiId;
	}

	public Info(String name, String didNum, String didPwd,String wifiId) {
		super();
		this.name = name;
		this.didNum = didNum;
		this.didPwd = didPwd;
		this.wifiId=wifiId;
	}

	public String getDidNum() {
		return didNum;
	}

	public void setDidNum(String didNum) {
		this.didNum = didNum;
	}

	public String getDidPwd() {
		return didPwd;
	}

	public void setDidPwd(String didPwd) {
		this.didPwd = didPwd;
	}

	public Info() {
		super();
	}

	public Info(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// Only name is printed; the other three fields never appear.
		return "Info [name=" + name + "]";
	}

}
