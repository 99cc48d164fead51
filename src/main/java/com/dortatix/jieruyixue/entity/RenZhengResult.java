/*
 * Carries one RenZheng object as JsonData beside the BaseResult fields. The getter returns null
 * until the setter has run.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

/**
 * 认证返回类
 *
 */
public class RenZhengResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    private RenZheng JsonData;

    public RenZheng getJsonData() {
        return JsonData;
    }

    public void setJsonData(RenZheng jsonData) {
        JsonData = jsonData;
    }
}
