/*
 * Carries one User as JsonData on top of BaseResult. getJsonData returns null until setJsonData
 * has stored a value.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

/**
 * 用户返回类
 *
 */
public class UserResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    private User JsonData;

    public User getJsonData() {
        return JsonData;
    }

    public void setJsonData(User jsonData) {
        JsonData = jsonData;
    }
}
