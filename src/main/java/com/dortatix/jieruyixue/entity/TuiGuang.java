/*
 * Holds four strings, an image path, a count, a URI and a share URI, each behind a plain getter
 * and setter with no checks.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

public class TuiGuang extends BaseEntity {
    private String Image;//图片路径
    /**
     * GeneralizeCount is a String rather than a number, so arithmetic needs parsing first.
     * Integer.parseInt throws NumberFormatException on null or non-numeric text.
     */
    private String GeneralizeCount;//推广数量
    private String Uri;
    private String ShareUri;//分享地址

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getGeneralizeCount() {
        return GeneralizeCount;
    }

    public void setGeneralizeCount(String generalizeCount) {
        GeneralizeCount = generalizeCount;
    }

    public String getUri() {
        return Uri;
    }

    public void setUri(String uri) {
        Uri = uri;
    }

    public String getShareUri() {
        return ShareUri;
    }

    public void setShareUri(String shareUri) {
        ShareUri = shareUri;
    }
}
