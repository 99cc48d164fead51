/*
 * Holds a single HosDoc rather than a list beside the BaseResult state; it is null until
 * setJsonData runs.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

public class HosDocResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    private HosDoc JsonData;

    public HosDoc getJsonData() {
        return JsonData;
    }

    public void setJsonData(HosDoc jsonData) {
        JsonData = jsonData;
    }
}
