/*
 * Carries one Order as JsonData beside the BaseResult fields. getJsonData returns null until
 * setJsonData has stored a value.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

/**
 * 订单返回类
 *
 */
public class OrderResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    private Order JsonData;

    public Order getJsonData() {
        return JsonData;
    }

    public void setJsonData(Order jsonData) {
        JsonData = jsonData;
    }
}
