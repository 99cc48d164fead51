/*
 * Adds a JsonData list of OrderDetail objects to BaseResult. The setter keeps the list reference
 * it is given, and the getter returns null until then.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

import java.util.List;

/**
 * 订单详细列表返回类
 */
public class OrderDetailListResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    private List<OrderDetail> JsonData;

    public List<OrderDetail> getJsonData() {
        return JsonData;
    }

    public void setJsonData(List<OrderDetail> jsonData) {
        JsonData = jsonData;
    }
}
