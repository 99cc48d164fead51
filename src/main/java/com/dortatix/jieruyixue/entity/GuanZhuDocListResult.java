/*
 * Carries a list of GuanZhuDoc entries on top of BaseResult; getJsonData returns the stored list
 * itself, not a copy.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

import java.util.List;

public class GuanZhuDocListResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	private List<GuanZhuDoc> JsonData;
	
	public List<GuanZhuDoc> getJsonData() {
		return JsonData;
	}
	public void setJsonData(List<GuanZhuDoc> jsonData) {
		JsonData = jsonData;
	}
	
	
}
