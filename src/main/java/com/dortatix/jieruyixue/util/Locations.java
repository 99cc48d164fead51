/*
 * Serializable holder for one location fix: latitude and longitude as doubles, plus province, city
 * name, address and time as strings. It has only getters and setters, so its values are whatever
 * its caller sets.
 */
package com.dortatix.jieruyixue.util;

import java.io.Serializable;

/**
 * 定位结果，以 "location" 存在本地
 */
public class Locations implements Serializable {
	/**
	 * A fixed serialVersionUID lets instances serialized earlier still be read back after
	 * compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	private double lat;
	private double lon;
	private String province;
	private String cityName;
	private String address;
	private String time;

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
