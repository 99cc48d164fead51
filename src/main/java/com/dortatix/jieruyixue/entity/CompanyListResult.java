/*
 * BaseResult subclass whose JsonData carries the Company list through a plain getter and setter.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

import java.util.List;

public class CompanyListResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    private List<Company> JsonData;

    public List<Company> getJsonData() {
        return JsonData;
    }

    public void setJsonData(List<Company> jsonData) {
        JsonData = jsonData;
    }
}
