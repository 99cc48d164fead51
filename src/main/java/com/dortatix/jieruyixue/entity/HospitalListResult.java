/*
 * Adds a list of Hospital entries to BaseResult; the setter keeps the caller's list object, so
 * later changes to that list show here.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

import java.util.List;

public class HospitalListResult extends BaseResult {
	
	/**
	 * 医院 List
	 */
	private static final long serialVersionUID = 1L;
	private List<Hospital> JsonData;
	
	public List<Hospital> getJsonData() {
		return JsonData;
	}
	public void setJsonData(List<Hospital> jsonData) {
		JsonData = jsonData;
	}
}
