/*
 * Carries a list of Types entries as JsonData beside the BaseResult fields. The list is stored by
 * reference and is null until set.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

import java.util.List;

/**
 * 分类列表返回类
 *
 */
public class TypesListResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    private List<Types> JsonData;

    public List<Types> getJsonData() {
        return JsonData;
    }

    public void setJsonData(List<Types> jsonData) {
        JsonData = jsonData;
    }
}
