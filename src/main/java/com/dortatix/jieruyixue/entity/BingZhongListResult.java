/*
 * BaseResult subclass whose JsonData holds a list of BingZhong items, read and replaced through
 * its getter and setter.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

import java.util.List;

public class BingZhongListResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    private List<BingZhong> JsonData;

    public List<BingZhong> getJsonData() {
        return JsonData;
    }

    public void setJsonData(List<BingZhong> jsonData) {
        JsonData = jsonData;
    }
}
