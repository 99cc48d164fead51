/*
 * Wraps a list of XinYi as the JsonData of a BaseResult; callers share the stored list, since
 * nothing copies it.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

import java.util.List;

public class XinYiListResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	private List<XinYi> JsonData;

	public List<XinYi> getJsonData() {
		return JsonData;
	}

	public void setJsonData(List<XinYi> jsonData) {
		JsonData = jsonData;
	}
	
}
