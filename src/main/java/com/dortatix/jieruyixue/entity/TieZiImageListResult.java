/*
 * Carries a list of TieZiImage entries as JsonData on top of BaseResult. The reference is stored
 * as given, and it is null until set.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

import java.util.List;

/**
 * 帖子图片列表返回类
 */
public class TieZiImageListResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    private List<TieZiImage> JsonData;

    public List<TieZiImage> getJsonData() {
        return JsonData;
    }

    public void setJsonData(List<TieZiImage> jsonData) {
        JsonData = jsonData;
    }

}
