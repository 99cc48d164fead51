/*
 * Puts a list of XiaoFeiJiLu into a BaseResult as JsonData; the getter hands back the same list
 * object the setter received.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

import java.util.List;

public class XiaoFeiJiLuListResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private List<XiaoFeiJiLu> JsonData;

	public List<XiaoFeiJiLu> getJsonData() {
		return JsonData;
	}

	public void setJsonData(List<XiaoFeiJiLu> jsonData) {
		JsonData = jsonData;
	}
}
