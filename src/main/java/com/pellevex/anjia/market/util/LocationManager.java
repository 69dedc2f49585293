/*
 * Keeps the last known location as a single shared instance mirrored in the private "location"
 * SharedPreferences file. It holds address parts, city code, the coordinate string and a
 * navigation flag. getObject creates the instance on first use, opens the preferences and loads
 * every field through init. Each setter updates the cached field and immediately writes the same
 * key through updata. Most getters return the cached field, but getLatLng and getCityCode read the
 * stored value directly.
 */
package com.pellevex.anjia.market.util;

import android.app.Activity;
import android.content.SharedPreferences;

import com.pellevex.anjia.AxdApplication;

public class LocationManager {

	public static LocationManager lm;

	public static SharedPreferences sh;

	private LocationManager() {

	};

	public static LocationManager getObject() {
		if (lm == null) {
			synchronized (LocationManager.class) {
				lm = new LocationManager();
				// sh has to be assigned before init runs, because init reads every field from it.
				sh = AxdApplication.getInstance().getSharedPreferences(SHAPEXML, Activity.MODE_PRIVATE);
				lm.init();
			}
		}
		return lm;
	}

	/** 定位结果 */
	String addrStr;
	/** 省 */
	String province;
	/** 城市 */
	String city;
	/** 地区 */
	String district;
	/** 街道 */
	String street;
	/** 城市编码 */
	String cityCode;
	/** 街道号 */
	String streetNumber;
	/** 坐标 */
	String LatLng;
	/** 导航标志 */
	String navigation;

	/**
	 * SharedPreferences文件名
	 */
	static String SHAPEXML = "location";

	/**
	 * Preference keys. Each one is written by exactly one setter and read back in init.
	 */
	String SHARE_XML_ADDRSTR = "addrStr";
	String SHARE_XML_PROVINCE = "province";
	String SHARE_XML_CITY = "city";
	String SHARE_XML_DISTRICT = "district";
	String SHARE_XML_STREET = "street";

	String SHARE_XML_CITY_CODE = "cityCode";
	String SHARE_XML_STREET_NUMBER = "streetNumber";
	String SHARE_XML_LatLng = "LatLng";
	String SHARE_XML_FLAG = "navigationFlag";

	
	/**
	 * 保存位置信息
	 * 
	 * @param addrStr
	 */
	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
		updata(SHARE_XML_ADDRSTR, addrStr);
	}

	public void setProvince(String province) {
		// A null province is ignored, so both the cached and the stored values stay unchanged.
		// setCity treats null the same way, while the other setters pass null on to updata.
		if (province != null) {
			this.province = province;
			updata(SHARE_XML_PROVINCE, province);
		}
	}

	public void setCity(String city) {
		if (city != null) {
			this.city = city;
			updata(SHARE_XML_CITY, city);
		}
	}

	public void setDistrict(String district) {
		this.district = district;
		updata(SHARE_XML_DISTRICT, district);
	}

	public void setStreet(String street) {
		this.street = street;
		updata(SHARE_XML_STREET, street);
	}

	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
		updata(SHARE_XML_STREET_NUMBER, streetNumber);
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
		updata(SHARE_XML_CITY_CODE, cityCode);
	}

	public void setNavigation(String navigation) {
		this.navigation = navigation;
		updata(SHARE_XML_FLAG, navigation);
	}

	public void setLatLng(String latLng) {
		LatLng = latLng;
		updata(SHARE_XML_LatLng, latLng);
	}

	public String getLatLng() {
		// Reads the saved value rather than the LatLng field, and returns "" when nothing has been
		// stored.
		return sh.getString(SHARE_XML_LatLng, "");
	}

	public String getNavigation() {
		return navigation;
	}

	public String getCityCode() {
		return sh.getString(SHARE_XML_CITY_CODE, "");
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	void init() {
		// Any key that was never saved loads as an empty string, so the plain getters return ""
		// rather than null after startup.
		addrStr = sh.getString(SHARE_XML_ADDRSTR, "");
		province = sh.getString(SHARE_XML_PROVINCE, "");
		city = sh.getString(SHARE_XML_CITY, "");
		district = sh.getString(SHARE_XML_DISTRICT, "");
		street = sh.getString(SHARE_XML_STREET, "");
		cityCode = sh.getString(SHARE_XML_CITY_CODE, "");
		streetNumber = sh.getString(SHARE_XML_STREET_NUMBER, "");
		navigation = sh.getString(SHARE_XML_FLAG, "");
		LatLng = sh.getString(SHARE_XML_LatLng, "");
	}

	/**
	 * xml更新函数
	 * 
	 * @param name
	 *            xml键
	 * @param value
	 *            值
	 */
	void updata(String name, String value) {
		// Reopens the preferences file by name instead of using sh. commit writes synchronously,
		// and its boolean result is ignored.
		SharedPreferences preferences = AxdApplication.getInstance().getSharedPreferences(SHAPEXML, Activity.MODE_PRIVATE);
		SharedPreferences.Editor eidt = preferences.edit();
		eidt.putString(name, value);
		eidt.commit();
	}

}
