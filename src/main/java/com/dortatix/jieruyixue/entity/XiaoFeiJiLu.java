/*
 * Plain data holder extending BaseEntity with five String fields, each read and written only
 * through its own getter and setter, with no checks or conversion.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

public class XiaoFeiJiLu extends BaseEntity {

	private String ID;
	private String PayTypeName;
	private String RecordTypeName;
	/**
	 * The amount is kept as text and is null until set, so any arithmetic or sorting by value
	 * needs the caller to parse it first.
	 */
	private String PayMoneyAmount;
	private String CreateTime;
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getPayTypeName() {
		return PayTypeName;
	}
	public void setPayTypeName(String payTypeName) {
		PayTypeName = payTypeName;
	}
	public String getRecordTypeName() {
		return RecordTypeName;
	}
	public void setRecordTypeName(String recordTypeName) {
		RecordTypeName = recordTypeName;
	}
	public String getPayMoneyAmount() {
		return PayMoneyAmount;
	}
	public void setPayMoneyAmount(String payMoneyAmount) {
		PayMoneyAmount = payMoneyAmount;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	
	
}
