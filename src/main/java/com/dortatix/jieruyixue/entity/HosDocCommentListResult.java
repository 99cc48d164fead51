/*
 * Carries a list of HosDocComment entries on top of BaseResult; the list is null until setJsonData
 * stores one.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

import java.util.List;

public class HosDocCommentListResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	private List<HosDocComment> JsonData;
	
	public List<HosDocComment> getJsonData() {
		return JsonData;
	}
	public void setJsonData(List<HosDocComment> jsonData) {
		JsonData = jsonData;
	}
}
