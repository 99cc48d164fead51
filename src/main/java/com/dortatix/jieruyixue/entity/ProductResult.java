/*
 * Carries one Product as JsonData on top of BaseResult. getJsonData returns null until setJsonData
 * has stored a value.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

/**
 * 商品返回类
 *
 */
public class ProductResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    private Product JsonData;

    public Product getJsonData() {
        return JsonData;
    }

    public void setJsonData(Product jsonData) {
        JsonData = jsonData;
    }
}
