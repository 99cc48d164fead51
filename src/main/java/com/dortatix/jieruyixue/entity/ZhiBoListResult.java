/*
 * Holds a list of ZhiBo as the JsonData payload of a BaseResult, passed in and out by reference.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

import java.util.List;

public class ZhiBoListResult extends BaseResult {
	private static final long serialVersionUID = 1L;
	private List<ZhiBo> JsonData;
	public List<ZhiBo> getJsonData() {
		return JsonData;
	}
	public void setJsonData(List<ZhiBo> jsonData) {
		JsonData = jsonData;
	}

}
