/*
 * Adds a list of MingYuanHospital entries to BaseResult; the setter keeps the given list object
 * and the getter hands that same object back.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

import java.util.List;

public class MingYuanHospitalListResult extends BaseResult {
	
	/**
	 * 名院通用数据模型
	 */
	private static final long serialVersionUID = 1L;
	
	private List<MingYuanHospital> JsonData;

	public List<MingYuanHospital> getJsonData() {
		return JsonData;
	}

	public void setJsonData(List<MingYuanHospital> jsonData) {
		JsonData = jsonData;
	}
	
	
}
