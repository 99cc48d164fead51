/*
 * Wraps a list of FenLei items alongside the BaseResult state; the list is null until setJsonData
 * stores one.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

import java.util.List;

public class FenLeiListResult extends BaseResult {
	
	private static final long serialVersionUID = 1L;
	private List<FenLei> JsonData;
	
	public List<FenLei> getJsonData() {
		return JsonData;
	}
	public void setJsonData(List<FenLei> jsonData) {
		JsonData = jsonData;
	}
}
