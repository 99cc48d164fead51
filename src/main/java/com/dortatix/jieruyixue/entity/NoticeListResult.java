/*
 * Adds a list of Notice entries to BaseResult; the list is null until setJsonData stores one, and
 * it is not copied.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

import java.util.List;

public class NoticeListResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    private List<Notice> JsonData;

    public List<Notice> getJsonData() {
        return JsonData;
    }

    public void setJsonData(List<Notice> jsonData) {
        JsonData = jsonData;
    }
}
