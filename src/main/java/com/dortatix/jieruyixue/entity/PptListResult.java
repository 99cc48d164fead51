/*
 * Carries a list of Ppt entries as JsonData on top of BaseResult. The list reference is stored and
 * returned as is, and it is null until set.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

import java.util.List;

/**
 * 广告列表返回类
 *
 */
public class PptListResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    private List<Ppt> JsonData;

    public List<Ppt> getJsonData() {
        return JsonData;
    }

    public void setJsonData(List<Ppt> jsonData) {
        JsonData = jsonData;
    }
}
