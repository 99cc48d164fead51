/*
 * Adds a list of JieRuFenLei entries to BaseResult; getJsonData returns the stored list itself, or
 * null before any set.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

import java.util.List;

public class JieRuFenLeiListResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	private List<JieRuFenLei> JsonData;
	
	public List<JieRuFenLei> getJsonData() {
		return JsonData;
	}
	public void setJsonData(List<JieRuFenLei> jsonData) {
		JsonData = jsonData;
	}
	
	
	
	
}
