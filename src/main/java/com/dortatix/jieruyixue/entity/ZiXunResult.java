/*
 * Carries one ZiXun as the JsonData payload of a BaseResult, kept by reference.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

public class ZiXunResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private ZiXun JsonData;

	public ZiXun getJsonData() {
		return JsonData;
	}

	public void setJsonData(ZiXun jsonData) {
		JsonData = jsonData;
	}
	
	
}
