/*
 * Carries one WeiXinPay object as the JsonData payload of a BaseResult; the setter keeps the
 * reference it is given.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

public class WeiXinPayResult extends BaseResult{

	private static final long serialVersionUID = 1L;
	
	private WeiXinPay JsonData;

	public WeiXinPay getJsonData() {
		return JsonData;
	}

	public void setJsonData(WeiXinPay jsonData) {
		JsonData = jsonData;
	}
}
