/*
 * Holds a list of ZiXun as the JsonData of a BaseResult; the list is stored and returned without
 * copying.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

import java.util.List;

public class ZiXunListResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private List<ZiXun> JsonData;

	public List<ZiXun> getJsonData() {
		return JsonData;
	}

	public void setJsonData(List<ZiXun> jsonData) {
		JsonData = jsonData;
	}
	
}
