/*
 * Wraps a single Version as the JsonData payload of a BaseResult, stored and returned by
 * reference.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

public class VersionResult extends BaseResult{

	private static final long serialVersionUID = 1L;
	
	private Version JsonData;

	public Version getJsonData() {
		return JsonData;
	}

	public void setJsonData(Version jsonData) {
		JsonData = jsonData;
	}

}
