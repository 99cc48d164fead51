/*
 * BaseResult subclass whose JsonData holds the BingLi items behind a plain getter and setter.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

public class BingLiListResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    private java.util.List<BingLi> JsonData;

    public java.util.List<BingLi> getJsonData() {
        return JsonData;
    }

    public void setJsonData(java.util.List<BingLi> jsonData) {
        JsonData = jsonData;
    }
}
