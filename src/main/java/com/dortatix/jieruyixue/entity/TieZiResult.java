/*
 * Carries one TieZi as JsonData on top of BaseResult. getJsonData yields null until setJsonData
 * has been called.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

/**
 * 帖子详细
 *
 */
public class TieZiResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    private TieZi JsonData;

    public TieZi getJsonData() {
        return JsonData;
    }

    public void setJsonData(TieZi jsonData) {
        JsonData = jsonData;
    }

}
