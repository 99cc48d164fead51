/*
 * Adds a list of ImageUpload entries to BaseResult; the list is stored and returned by reference,
 * so every caller shares one list object.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseResult;

import java.util.List;

public class ImageUploadListResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    private List<ImageUpload> JsonData;

    public List<ImageUpload> getJsonData() {
        return JsonData;
    }

    public void setJsonData(List<ImageUpload> jsonData) {
        JsonData = jsonData;
    }
}
