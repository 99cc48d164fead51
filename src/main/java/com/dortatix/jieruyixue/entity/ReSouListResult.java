/*
 * Carries a list of ReSou entries as JsonData on top of BaseResult. The list reference is kept as
 * given, and it is null before the setter runs.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

import java.util.List;

/**
 * 热搜列表返回类
 */
public class ReSouListResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    private List<ReSou> JsonData;

    public List<ReSou> getJsonData() {
        return JsonData;
    }

    public void setJsonData(List<ReSou> jsonData) {
        JsonData = jsonData;
    }
}
