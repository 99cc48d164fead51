/*
 * Carries a single Ppt as JsonData beside the BaseResult fields. The getter yields null until the
 * setter has run.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

/**
 * 广告返回类
 *
 */
public class PptResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    private Ppt JsonData;

    public Ppt getJsonData() {
        return JsonData;
    }

    public void setJsonData(Ppt jsonData) {
        JsonData = jsonData;
    }
}
