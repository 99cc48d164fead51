/*
 * BaseResult subclass whose JsonData holds the CommentErJi entries behind a direct getter and
 * setter.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

import java.util.List;

public class CommentErJiListResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    private List<CommentErJi> JsonData;

    public List<CommentErJi> getJsonData() {
        return JsonData;
    }

    public void setJsonData(List<CommentErJi> jsonData) {
        JsonData = jsonData;
    }
}
