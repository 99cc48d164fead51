/*
 * BaseResult subclass whose JsonData carries the FeiLeiBiaoQian list, and the accessors read or
 * replace that list directly.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

import java.util.List;

public class FeiLeiBiaoQianListResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    private List<FeiLeiBiaoQian> JsonData;

    public List<FeiLeiBiaoQian> getJsonData() {
        return JsonData;
    }

    public void setJsonData(List<FeiLeiBiaoQian> jsonData) {
        JsonData = jsonData;
    }
}
