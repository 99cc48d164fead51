/*
 * Carries a list of Order objects as JsonData on top of BaseResult. The getter hands back the very
 * list passed to the setter, or null before any call.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

import java.util.List;

/**
 * 订单列表返回类
 *
 */
public class OrderListResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    private List<Order> JsonData;

    public List<Order> getJsonData() {
        return JsonData;
    }

    public void setJsonData(List<Order> jsonData) {
        JsonData = jsonData;
    }
}
