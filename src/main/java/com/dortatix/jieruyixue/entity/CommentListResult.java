/*
 * BaseResult subclass whose JsonData carries the Comment list through a plain getter and setter.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

import java.util.List;

public class CommentListResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    private List<Comment> JsonData;

    public List<Comment> getJsonData() {
        return JsonData;
    }

    public void setJsonData(List<Comment> jsonData) {
        JsonData = jsonData;
    }
}
