/*
 * Bean extending BaseEntity with three independent String URIs, one each for an image, a video and
 * a web site. Any of them may be null, and setting one leaves the others untouched.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

public class ImageUpload extends BaseEntity {
    private String ImgUri;
    private String VideoUri;
    private String WebSiteUri;

    public String getWebSiteUri() {
        return WebSiteUri;
    }

    public void setWebSiteUri(String webSiteUri) {
        WebSiteUri = webSiteUri;
    }

    public String getImgUri() {
        return ImgUri;
    }

    public void setImgUri(String imgUri) {
        ImgUri = imgUri;
    }

    public String getVideoUri() {
        return VideoUri;
    }

    public void setVideoUri(String videoUri) {
        VideoUri = videoUri;
    }
}
