/*
 * Name and value of one filter option, read through getters only, with no setters here.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

/**
 * 筛选项：科室、病种、医院等级（名称和值）
 */
public class BingZhong extends BaseEntity {

	private static final long serialVersionUID = 1L;
	private String Name;
	private String Value;

	public String getName() {
		return Name;
	}

	public String getValue() {
		return Value;
	}
}
