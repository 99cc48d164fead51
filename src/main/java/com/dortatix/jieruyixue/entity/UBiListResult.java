/*
 * Carries a list of UBi records as JsonData on top of BaseResult. The setter keeps the reference
 * it is given, and the getter returns null before that.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

import java.util.List;

/**
 * U币记录列表返回类
 */
public class UBiListResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    private List<UBi> JsonData;

    public List<UBi> getJsonData() {
        return JsonData;
    }

    public void setJsonData(List<UBi> jsonData) {
        JsonData = jsonData;
    }

}
