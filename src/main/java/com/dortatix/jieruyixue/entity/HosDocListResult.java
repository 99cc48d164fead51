/*
 * Holds a list of HosDoc entries beside the BaseResult state; the getter returns the stored list,
 * not a copy.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

import java.util.List;

public class HosDocListResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	private List<HosDoc> JsonData;
	
	public List<HosDoc> getJsonData() {
		return JsonData;
	}
	public void setJsonData(List<HosDoc> jsonData) {
		JsonData = jsonData;
	}
	
	
	
}
