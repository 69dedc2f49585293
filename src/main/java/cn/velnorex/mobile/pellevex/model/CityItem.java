/*
 * Holds a city's numeric id and display name, both filled through setters; CityAdapter uses the id
 * as the row id.
 */
package cn.velnorex.mobile.pellevex.model;

/**
 * 违章查询开通的城市
 */
public class CityItem {

	private int cityId;
	private String cityName;

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
