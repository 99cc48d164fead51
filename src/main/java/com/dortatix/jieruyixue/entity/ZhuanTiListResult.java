/*
 * Holds a list of ZhuanTi as the JsonData payload of a BaseResult; the same list object goes in
 * and comes out.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

import java.util.List;

public class ZhuanTiListResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private List<ZhuanTi> JsonData;

	public List<ZhuanTi> getJsonData() {
		return JsonData;
	}

	public void setJsonData(List<ZhuanTi> jsonData) {
		JsonData = jsonData;
	}
}
