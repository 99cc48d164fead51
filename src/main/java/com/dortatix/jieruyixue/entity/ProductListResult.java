/*
 * Carries a list of Product records as JsonData beside the BaseResult fields. The list is stored
 * by reference and is null until set.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

import java.util.List;

/**
 * 商品列表返回类
 *
 */
public class ProductListResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    private List<Product> JsonData;

    public List<Product> getJsonData() {
        return JsonData;
    }

    public void setJsonData(List<Product> jsonData) {
        JsonData = jsonData;
    }
}
