/*
 * Carries a list of ProductComment objects as JsonData on top of BaseResult. The setter keeps the
 * reference it is given, and the getter returns null until then.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

import java.util.List;

/**
 * 商品评论列表返回类
 *
 */
public class ProductCommentListResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    private List<ProductComment> JsonData;

    public List<ProductComment> getJsonData() {
        return JsonData;
    }

    public void setJsonData(List<ProductComment> jsonData) {
        JsonData = jsonData;
    }
}
