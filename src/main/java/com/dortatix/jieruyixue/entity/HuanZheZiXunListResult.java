/*
 * Adds a list of HuanZheZiXun entries to BaseResult; getJsonData returns null until setJsonData
 * has stored a list.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

import java.util.List;

public class HuanZheZiXunListResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	private List<HuanZheZiXun> JsonData;
	public List<HuanZheZiXun> getJsonData() {
		return JsonData;
	}
	public void setJsonData(List<HuanZheZiXun> jsonData) {
		JsonData = jsonData;
	}
}
