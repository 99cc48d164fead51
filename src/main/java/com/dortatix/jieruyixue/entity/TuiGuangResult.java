/*
 * Carries one TuiGuang as JsonData on top of BaseResult. The getter returns null until the setter
 * has stored a value.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

/**
 * 推广返回类
 *
 */
public class TuiGuangResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    private TuiGuang JsonData;

    public TuiGuang getJsonData() {
        return JsonData;
    }

    public void setJsonData(TuiGuang jsonData) {
        JsonData = jsonData;
    }
}
