/*
 * Carries a list of TieZi records as JsonData beside the BaseResult fields. The getter returns the
 * exact list last set, or null.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

import java.util.List;

/**
 * 帖子列表返回类
 *
 */
public class TieZiListResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    private List<TieZi> JsonData;

    public List<TieZi> getJsonData() {
        return JsonData;
    }

    public void setJsonData(List<TieZi> jsonData) {
        JsonData = jsonData;
    }
}
