/*
 * Data holder on BaseEntity with eight String fields and one int, all exposed by direct getters
 * and setters that store values exactly as given.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

public class XinYi extends BaseEntity  {

	private String ID;
	private String CustomerID;
	private String CustomerName;
	private String CustomerPic;
	private String HearInfo;
	/**
	 * Held as a String, not a number, so sums or comparisons need parsing by the caller.
	 */
	private String UMoney;
	private String CTime;
	private String DeviceInfo;
	/**
	 * Primitive int, so it reads 0 until set and cannot signal absence the way the null String
	 * fields can; the setter accepts any int.
	 */
	private int IsRole;
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getCustomerID() {
		return CustomerID;
	}
	public void setCustomerID(String customerID) {
		CustomerID = customerID;
	}
	public String getCustomerName() {
		return CustomerName;
	}
	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}
	public String getCustomerPic() {
		return CustomerPic;
	}
	public void setCustomerPic(String customerPic) {
		CustomerPic = customerPic;
	}
	public String getHearInfo() {
		return HearInfo;
	}
	public void setHearInfo(String hearInfo) {
		HearInfo = hearInfo;
	}
	public String getUMoney() {
		return UMoney;
	}
	public void setUMoney(String uMoney) {
		UMoney = uMoney;
	}
	public String getCTime() {
		return CTime;
	}
	public void setCTime(String cTime) {
		CTime = cTime;
	}
	public String getDeviceInfo() {
		return DeviceInfo;
	}
	public void setDeviceInfo(String deviceInfo) {
		DeviceInfo = deviceInfo;
	}
	public int getIsRole() {
		return IsRole;
	}
	public void setIsRole(int isRole) {
		IsRole = isRole;
	}
	
	

}
