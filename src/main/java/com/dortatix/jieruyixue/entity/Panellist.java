/*
 * Group-member record with customer and group IDs, names, phone and picture. Unlike the other
 * entities here it does not extend BaseEntity and has only setters, so values are written through
 * this class but not read back through it.
 */
package com.dortatix.jieruyixue.entity;

/**
 * 群成员（群资料中的 GroupOrganizing）
 */
public class Panellist {
	private String CustomerID;
	private String GroupID;
	private String GroupName;
	private String CustomerName;
	private String Phone;
	private String UserPic;

	public void setCustomerID(String customerID) {
		CustomerID = customerID;
	}

	public void setGroupID(String groupID) {
		GroupID = groupID;
	}

	public void setGroupName(String groupName) {
		GroupName = groupName;
	}

	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public void setUserPic(String userPic) {
		UserPic = userPic;
	}
}
