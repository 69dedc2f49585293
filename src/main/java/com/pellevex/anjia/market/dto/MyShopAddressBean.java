/*
 * Holds one shipping address in ten upper-case fields and makes it Parcelable so it can be passed
 * through an Android Parcel. writeToParcel flattens the fields in a fixed order, and CREATOR
 * rebuilds an instance through the private Parcel constructor, which reads them back in that same
 * order.
 */
package com.pellevex.anjia.market.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class MyShopAddressBean implements Parcelable{

	private String ADDRESS;
	private int ADR_ID;
	private String CITY;
	private String CONTACT;
	private long CREATE_TIME;
	private int IS_DEFAULT;
	private String PHONE;
	private String PROVINCE;
	private String RANGE;
	private String ZIPCODE;
	public String getADDRESS() {
		return ADDRESS;
	}
	public void setADDRESS(String aDDRESS) {
		ADDRESS = aDDRESS;
	}
	public int getADR_ID() {
		return ADR_ID;
	}
	public void setADR_ID(int aDR_ID) {
		ADR_ID = aDR_ID;
	}
	public String getCITY() {
		return CITY;
	}
	public void setCITY(String cITY) {
		CITY = cITY;
	}
	public String getCONTACT() {
		return CONTACT;
	}
	public void setCONTACT(String cONTACT) {
		CONTACT = cONTACT;
	}
	public long getCREATE_TIME() {
		return CREATE_TIME;
	}
	public void setCREATE_TIME(long cREATE_TIME) {
		CREATE_TIME = cREATE_TIME;
	}
	public int getIS_DEFAULT() {
		return IS_DEFAULT;
	}
	public void setIS_DEFAULT(int iS_DEFAULT) {
		IS_DEFAULT = iS_DEFAULT;
	}
	public String getPHONE() {
		return PHONE;
	}
	public void setPHONE(String pHONE) {
		PHONE = pHONE;
	}
	public String getPROVINCE() {
		return PROVINCE;
	}
	public void setPROVINCE(String pROVINCE) {
		PROVINCE = pROVINCE;
	}
	public String getRANGE() {
		return RANGE;
	}
	public void setRANGE(String rANGE) {
		RANGE = rANGE;
	}
	public String getZIPCODE() {
		return ZIPCODE;
	}
	public void setZIPCODE(String zIPCODE) {
		ZIPCODE = zIPCODE;
	}
	
	
	
	/**
	 * Returns 0 because no field is a file descriptor or other special object.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order must match the private Parcel constructor exactly. Adding, dropping or
		// reordering a field on only one side shifts every later read and corrupts the values.
		dest.writeString(ADDRESS);
		dest.writeInt(ADR_ID);
		dest.writeString(CITY);
		dest.writeString(CONTACT);
		dest.writeLong(CREATE_TIME);
		dest.writeInt(IS_DEFAULT);
		dest.writeString(PHONE);
		dest.writeString(PROVINCE);
		dest.writeString(RANGE);
		dest.writeString(ZIPCODE);
	}
	
	/**
	 * Leaves strings null and numbers zero, for callers that fill the object through setters.
	 */
	public MyShopAddressBean(){}
	
	/**
	 * Android looks this static field up by name to rebuild instances. createFromParcel delegates
	 * to the private constructor, and newArray only allocates a null-filled array.
	 */
	public static final Parcelable.Creator<MyShopAddressBean> CREATOR = new Parcelable.Creator<MyShopAddressBean>() {  
		  
	    @Override  
	    public MyShopAddressBean createFromParcel(Parcel source) {  
	        return new MyShopAddressBean(source);  
	    }  
	  
	    @Override  
	    public MyShopAddressBean[] newArray(int size) {  
	        return new MyShopAddressBean[size];  
	    }  
	} ;
	
	/**
	 * Reads in the order writeToParcel wrote. For example, ADR_ID is the second value, an int read
	 * right after the ADDRESS string.
	 */
	private MyShopAddressBean(Parcel in){
		ADDRESS = in.readString();
		ADR_ID = in.readInt();
		CITY = in.readString();
		CONTACT = in.readString();
		CREATE_TIME = in.readLong();
		IS_DEFAULT = in.readInt();
		PHONE = in.readString();
		PROVINCE = in.readString();
		RANGE = in.readString();
		ZIPCODE = in.readString();
	}
	
	
}
