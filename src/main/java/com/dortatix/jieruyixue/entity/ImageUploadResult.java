/*
 * Single-item counterpart of ImageUploadListResult that holds one ImageUpload beside the
 * BaseResult state; it is null until set.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

public class ImageUploadResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    private ImageUpload JsonData;

    public ImageUpload getJsonData() {
        return JsonData;
    }

    public void setJsonData(ImageUpload jsonData) {
        JsonData = jsonData;
    }
}
